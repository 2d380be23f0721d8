/*
 * Requests a track screenshot upload for an arrive/leave message only when it has no url yet, a
 * nonzero fpID and a track.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.MessageContent
import app.renratec.bind.request.ArriveTrackScreenShotBean
import command.ChatCommand

internal suspend fun ArriveTrackScreenShotCoroutine(command: ChatCommand, impl: ChatServiceImpl) {
    // The casts throw unless the command is ArriveTrackScreenShot with ArriveLeave content.
    val type = (command as ChatCommand.ArriveTrackScreenShot).message.content as MessageContent.ArriveLeave
    if (type.url == null && type.fpID != 0L && type.hasTrack) {
        val message = command.message
        impl.uploadArriveTrackScreenShot(
            ArriveTrackScreenShotBean(
                isRefresh = command.message.isSelf,
                fpID = type.fpID,
                message = message
            )
        )
    }
}
