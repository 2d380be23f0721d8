/*
 * Subclasses the vivo push SDK receiver; the click, registration-ID and transmission-message
 * overrides each only call the superclass, so they add no behaviour and the registration ID is not
 * stored here.
 */
package app.renratec.bind.exchange.push.receiver

import android.content.Context
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushMessageReceiverImpl : OpenClientPushMessageReceiver() {


    override fun onNotificationMessageClicked(
        context: Context?,
        message: UPSNotificationMessage?
    ) {
        super.onNotificationMessageClicked(context, message)
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
    }

    override fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) {
        super.onTransmissionMessage(context, message)
    }
}
