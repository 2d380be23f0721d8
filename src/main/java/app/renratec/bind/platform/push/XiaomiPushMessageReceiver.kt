/*
 * A push receiver that opens HomeNavActivity when a notification is clicked and reports the
 * registration token under the "xiaomi" label. The click path takes actionType, actionData and
 * actionParams from the message's extra map and forwards them as intent extras. Command results,
 * notification arrivals and received or pass-through messages only reach the base class.
 */
package app.renratec.bind.platform.push

import android.content.Context
import android.content.Intent
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.HomeNavActivity
import app.bridge.AccountFacade
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import kotlinx.coroutines.launch

class XiaomiPushMessageReceiver : PushMessageReceiver() {

    private fun startActionActivity(
        context: Context?,
        params: Map<String, String>?
    ) {
        // The receiver stops here if the context is missing or actionType is blank; because of the
        // trim, a value of "  " counts as empty.
        if (context == null) return
        val actionType = params?.get("actionType")?.trim()
        val actionData = params?.get("actionData")
        val actionParams = params?.get("actionParams")
        if (actionType.isNullOrEmpty()) return
        val intent = Intent(context, HomeNavActivity::class.java).apply {
            // NEW_TASK lets a receiver context start the activity. CLEAR_TOP plus SINGLE_TOP
            // routes the intent to an existing HomeNavActivity instead of creating another one.
            addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            putExtra("actionType", actionType)
            putExtra("actionData", actionData)
            putExtra("actionParams", actionParams)
        }
        context.startActivity(intent)
    }

    override fun onCommandResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        super.onCommandResult(context, message)
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        message: MiPushMessage?
    ) {
        super.onNotificationMessageArrived(context, message)
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        message: MiPushMessage?
    ) {
        super.onNotificationMessageClicked(context, message)
        // The extra map is read with the same three keys the click routing expects, so a message
        // without an actionType entry opens nothing.
        startActionActivity(context, message?.extra)
    }

    override fun onReceiveMessage(
        context: Context?,
        message: MiPushMessage?
    ) {
        super.onReceiveMessage(context, message)
    }

    override fun onReceivePassThroughMessage(
        context: Context?,
        message: MiPushMessage?
    ) {
        super.onReceivePassThroughMessage(context, message)
    }

    override fun onReceiveRegisterResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        super.onReceiveRegisterResult(context, message)
        // CommandMessage 命令文本
        // commandArguments 字段内容
        val commandArguments = message?.commandArguments
        // The token is the first command argument. A null or empty list gives null, and that null
        // is still passed to reportPushToken.
        val token = commandArguments?.firstOrNull()
        // Reporting runs on the app scope, so the receiver callback returns at once.
        AppEntry.scope.launch {
            AccountFacade.reportPushToken("xiaomi", token)
        }
    }

    override fun onRequirePermissions(
        context: Context?,
        permissions: Array<out String?>?
    ) {
        super.onRequirePermissions(context, permissions)
    }

    companion object
}
