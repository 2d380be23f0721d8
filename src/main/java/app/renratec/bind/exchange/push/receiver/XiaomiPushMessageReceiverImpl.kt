/*
 * Subclasses the Xiaomi push SDK receiver, overriding the permission, notification click and
 * arrival, message, pass-through, command-result and register-result callbacks; every override
 * only calls the superclass, so all handling is PushMessageReceiver's own.
 */
package app.renratec.bind.exchange.push.receiver

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaomiPushMessageReceiverImpl : PushMessageReceiver() {
    override fun onRequirePermissions(context: Context?, permissions: Array<String?>?) {
        super.onRequirePermissions(context, permissions)
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
    }

    override fun onReceiveMessage(context: Context?, message: MiPushMessage?) {
        super.onReceiveMessage(context, message)
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)
    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        super.onCommandResult(context, message)
    }

    /**
     * The register result is only forwarded; nothing in this class stores a token, unlike the
     * Honor and Huawei services, which save theirs to PushTokenStore.
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, message)
    }
}
