package app.bridge

import app.chat.business.NotificationBusinessImpl
import app.ibo.NotificationChatReplyIBO
import app.ibo.NotificationRequestIBO

/**
 * The mode value goes unchanged to cancelNotification, and pause and resume call the cancel-others
 * and clear-all operations.
 */
object IboDispatchFacade {

    private val repository = NotificationBusinessImpl


     fun applyMode(mode: Int) {
        repository.cancelNotification(mode)
    }

    suspend fun submitIbo(ibo: NotificationChatReplyIBO) {
        repository.chatReply(ibo)
    }

     fun pause() {
        repository.cancelOtherNotifications()
    }

     fun resume() {
        repository.clearAll()
    }

    suspend fun uploadIbo(ibo: NotificationRequestIBO) {
        repository.send(ibo)
    }
}
