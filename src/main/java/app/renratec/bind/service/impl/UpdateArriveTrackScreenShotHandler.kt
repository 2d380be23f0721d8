/*
 * Puts a screenshot url into an arrive/leave message, then swaps the edited copy into
 * ChatServiceImpl's message store, the state and the ChatRepository cache.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.MessageContent
import app.renratec.bind.request.ArriveTrackScreenShotBean
import app.renratec.bind.singleton.ChatRepository

internal class UpdateArriveTrackScreenShotHandler(
    private val bean: ArriveTrackScreenShotBean,
    private val service: ChatServiceImpl
) {
    suspend fun run() {
        val message = bean.message ?: return
        // Returns without change when the bean has no message or the content is not ArriveLeave.
        val content = (message.content as? MessageContent.ArriveLeave)?.copy() ?: return
        content.url = bean.url
        val newMessage = message.copy(
            content = content
        )
        // A message the service reports as a duplicate stops the update before the store, state or
        // cache change.
        if (service.isDuplicate(newMessage, "updateArriveTrackScreenShotData")) {
            return
        }
        service.messageStore.replace(newMessage, "updateArriveTrackScreenShotData")
        service.messageStore.snapshot("updateArriveTrackScreenShotData")
        service.updateState { it.copy(messages = service.messageStore.getMessages()) }
        ChatRepository.cacheMessage(newMessage)
    }
}
