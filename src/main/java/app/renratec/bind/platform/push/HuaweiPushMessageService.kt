/*
 * A push service that turns voip-typed data messages into a local voice-call notification and
 * reports new tokens under the "huawei" label. Incoming data goes to showLocalNotification, which
 * checks and parses the JSON payload on a Default-dispatcher coroutine. The notification uses the
 * fixed id 888888, and a scheduled task cancels that id and clears all notifications 4000 ms
 * later.
 */
package app.renratec.bind.platform.push

import android.os.Bundle
import app.renratec.bind.app.AppEntry
import app.bridge.AccountFacade
import app.bridge.IboDispatchFacade
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import enums.ActionType
import flow.CallChannel
import flow.TransportType
import app.ibo.NotificationRequestIBO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.bridge2.StringBridge
import app.bridge2.TaskBridge

class HuaweiPushMessageService : HmsMessageService() {
    /***
     * 基于推送内容触发通知
     * noticeType=voip 如果是通话类型的消息，解析title body 本地触发
     */

    private fun isVoipPush(pushData: String?): Boolean {
        // The payload counts as a call if either noticeType or pushType matches "voip".
        val noticeType = extractJsonField(pushData, "noticeType")
        val pushType = extractJsonField(pushData, "pushType")
        return StringBridge.equalsText(noticeType, "voip", true) ||
                StringBridge.equalsText(pushType, "voip", true)
    }

    private fun extractBody(pushData: String?): String {
        return extractJsonField(pushData, "body")
    }

    private fun extractTitle(pushData: String?): String {
        return extractJsonField(pushData, "title")
    }

    /**
     * The payload is parsed again on every call, so one message is parsed up to four times. Blank
     * input, text that is not valid JSON and a missing key all give an empty string, because
     * optString returns "" for an absent key.
     */
    private fun extractJsonField(pushData: String?, key: String): String {
        if (pushData.isNullOrBlank()) return ""
        val jsonObject = runCatching { JSONObject(pushData) }.getOrNull() ?: return ""
        return jsonObject.optString(key).trim()
    }

    private suspend fun reportToken(token: String) {
        AccountFacade.reportPushToken("huawei", token)
    }

    private fun scheduleLocalNotificationCancel() {
        // The 888888 id cancelled here is the same msgId given to the notification request, so
        // this removes the call notification after 4000 ms and then clears every dispatched
        // notification.
        TaskBridge.scheduleTask(4000L) {
            IboDispatchFacade.cancelNotification(888888)
            IboDispatchFacade.clearAll()
        }
    }

    private fun showLocalNotification(pushData: String?) {
        AppEntry.scope.launch(Dispatchers.Default) {
            if (!isVoipPush(pushData)) {
                return@launch
            }
            val title = extractTitle(pushData)
            val body = extractBody(pushData)
            // Both fields must still be non-empty after trimming, or no notification is sent and
            // no cancel task is scheduled.
            if (title.isEmpty() || body.isEmpty()) {
                return@launch
            }
            val ibo = NotificationRequestIBO(
                msgId = 888888L,
                title = title,
                body = body,
                avatar = null,
                sound = null,
                scene = CallChannel.LOCAL,
                source = TransportType.SYSTEM,
                onHangUpClick = null,
                onAcceptClick = null,
                actionType = ActionType.VOICE_CALL.value,
            )
            IboDispatchFacade.send(ibo)
            scheduleLocalNotificationCancel()
            return@launch
        }
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        showLocalNotification(message?.data)
    }

    override fun onNewToken(token: String, bundle: Bundle?) {
        // Reporting runs on the app scope, so this callback returns without waiting for the
        // suspend call.
        if (!StringBridge.isBlankText(token)) {
            AppEntry.scope.launch {
                reportToken(token)
            }
        }
    }

    companion object
}
