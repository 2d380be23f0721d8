/*
 * Sends a notification quick reply off the main thread. enqueueReply packs the notification ID and
 * message into WorkManager input data, under unique work named per notification ID. doWork reads
 * them back and blocks on IboDispatchFacade.chatReply until it returns.
 */
package app.renratec.bind.device.notification

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.bridge.IboDispatchFacade
import app.ibo.NotificationChatReplyIBO
import kotlinx.coroutines.runBlocking

class NotificationChatReplyWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {
        fun enqueueReply(context: Context, notificationId: Long, message: String) {
            val data = androidx.work.workDataOf(
                "notificationId" to notificationId,
                "message" to message
            )
            val request = OneTimeWorkRequestBuilder<NotificationChatReplyWorker>()
                .setInputData(data)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                "notification_chat_reply_$notificationId",
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }

    override fun doWork(): Result {
        return try {
            runBlocking {
                IboDispatchFacade.chatReply(
                    NotificationChatReplyIBO(
                        notificationId = inputData.getLong("notificationId", 0),
                        message = inputData.getString("message") ?: ""
                    )
                )
            }
            Result.success()
        } catch (e: Throwable) {
            Result.success()
        }
    }
}
