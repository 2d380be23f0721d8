/*
 * Handles an inline reply typed into a chat notification. It reads the reply text from the
 * RemoteInput results and ignores replies that are blank after trimming. Otherwise it cancels the
 * notification and hands the text and notification ID to NotificationChatReplyWorker to send in
 * the background.
 */
package app.renratec.bind.device.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import app.facade.NotificationFacade

/**
 * 通知消息快速回复广播接收者
 *
 */
class NotificationChatReplyReceiver : BroadcastReceiver(){
    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        // If the extra is missing, the ID is 0, and cancelNotification then skips cancelling.
        val id = intent.getLongExtra("notificationId", 0)
        val bundle = RemoteInput.getResultsFromIntent(intent)
        val chatContent = bundle?.getCharSequence("notification_chat_reply_text")?.toString()?.trim() ?: ""
        if (chatContent.isEmpty()) return
        // 先取消通知
        cancelNotification(context, id)
        // 交给 Worker 发送回复消息
        NotificationChatReplyWorker.enqueueReply(
            context = context,
            notificationId = id,
            message = chatContent
        )
    }

    /**
     * 取消通知
     *
     * @param context 上下文
     * @param notificationId 通知ID
     */
    fun cancelNotification(context: Context, notificationId: Long) {
        if (notificationId == 0L) return
        NotificationFacade.cancel(notificationId.toInt())
    }
}
