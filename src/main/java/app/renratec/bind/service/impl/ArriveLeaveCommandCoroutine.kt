/*
 * Handles a click on an arrive/leave message: it builds an ArriveMsgClickBean from the content,
 * then the arriveMsgClickToBX setting chooses between emitting an ArriveMsgClickEvent with that
 * bean and navigating to membershipPage with a source label.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.entity.MessageContent
import app.renratec.bind.service.ArriveMsgClickBean
import command.ChatCommand
import event.ArriveMsgClickEvent
import event.NavigateEvent

internal suspend fun ArriveLeaveCommandCoroutine(command: ChatCommand, impl: ChatServiceImpl) {
    // Both casts throw unless the command is ArriveMessageClick holding ArriveLeave content.
    val message = (command as ChatCommand.ArriveMessageClick).message.content as MessageContent.ArriveLeave
    val bean = ArriveMsgClickBean(
        id = message.fpID.toString(),
        isArriveMsg = command.message.isSelf.not(),
        isArrive = message.type != 2,
        lon = message.longitude,
        lat = message.latitude,
        location = message.positionName.place.name
    )
    val arriveMsgClickToBXType = impl.settings.arriveMsgClickToBX.value
    if (arriveMsgClickToBXType) {
        ChatServiceImpl.emitEvent(impl, ArriveMsgClickEvent(bean))
    } else {
        // The label follows isArriveMsg (the message was not sent by self), not isArrive.
        val type = if (bean.isArriveMsg) "到达消息" else "离开消息"
        val bundle = Bundle().apply {
            putString("source", type)
        }
        ChatServiceImpl.emitEvent(impl, NavigateEvent("membershipPage", bundle))
    }
}
