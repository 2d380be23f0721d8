// Stand-in for the Honor push SDK's message service (com.hihonor.mcs:push, served only by Honor's
// repository): only the members the app calls. No Honor push service runs here, so nothing
// delivers messages or tokens.
package com.hihonor.push.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** One data message; data is its payload. */
class HonorPushDataMsg(val data: String?)

open class HonorMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(msg: HonorPushDataMsg?) = Unit

    open fun onNewToken(token: String?) = Unit
}
