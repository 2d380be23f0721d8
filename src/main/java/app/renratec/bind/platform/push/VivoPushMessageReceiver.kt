/*
 * A push receiver that opens HomeNavActivity when a notification is clicked and reports
 * registration ids under the "vivo" label. Click handling reads actionType, actionData and
 * actionParams from the message params and forwards them as intent extras. Pass-through messages
 * go only to the base class.
 */
package app.renratec.bind.platform.push

import android.content.Context
import android.content.Intent
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.HomeNavActivity
import app.bridge.AccountFacade
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import kotlinx.coroutines.launch

class VivoPushMessageReceiver : OpenClientPushMessageReceiver() {

    private fun startActionActivity(
        context: Context?,
        params: Map<String, String>?
    ) {
        // A null context, or an actionType that is null, empty or only whitespace, means no
        // activity is started. actionData and actionParams may be null and are passed on as null
        // extras.
        if (context == null) return
        val actionType = params?.get("actionType")?.trim()
        val actionData = params?.get("actionData")
        val actionParams = params?.get("actionParams")
        if (actionType.isNullOrEmpty()) return
        val intent = Intent(context, HomeNavActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP with
            // SINGLE_TOP hands the intent to an existing HomeNavActivity and removes the
            // activities above it, instead of stacking a new instance.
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

    override fun onNotificationMessageClicked(
        context: Context?,
        message: UPSNotificationMessage?
    ) {
        super.onNotificationMessageClicked(context, message)
        startActionActivity(context, message?.params)
    }

    override fun onReceiveRegId(
        context: Context?,
        regId: String?
    ) {
        super.onReceiveRegId(context, regId)
        // regId is reported even when it is null.
        AppEntry.scope.launch {
            AccountFacade.reportPushToken("vivo", regId)
        }
    }

    override fun onTransmissionMessage(
        context: Context?,
        message: UnvarnishedMessage?
    ) {
        super.onTransmissionMessage(context, message)
    }

    companion object
}
