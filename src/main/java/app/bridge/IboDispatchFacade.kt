/*
 * Gives callers one entry point for posting, replying to and clearing notifications; each call
 * returns nothing, and only chatReply and send suspend, so the others can be called from
 * non-coroutine code.
 */
package app.bridge

import app.chat.business.NotificationBusinessImpl
import app.ibo.NotificationChatReplyIBO
import app.ibo.NotificationRequestIBO

/**
 * Notification calls, forwarded to NotificationBusinessImpl; the id goes unchanged to
 * cancelNotification.
 */
object IboDispatchFacade {

    private val repository = NotificationBusinessImpl


     fun cancelNotification(id: Int) {
        repository.cancelNotification(id)
    }

    suspend fun chatReply(ibo: NotificationChatReplyIBO) {
        repository.chatReply(ibo)
    }

     fun cancelOtherNotifications() {
        repository.cancelOtherNotifications()
    }

     fun clearAll() {
        repository.clearAll()
    }

    suspend fun send(ibo: NotificationRequestIBO) {
        repository.send(ibo)
    }
}
