// Stand-in for the vivo push SDK's receiver (vivo push, not served by Maven Central): only the
// members the app calls. No vivo push service sends its broadcasts here.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage

open class OpenClientPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = Unit

    open fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) = Unit

    open fun onReceiveRegId(context: Context?, regId: String?) = Unit

    open fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) = Unit
}
