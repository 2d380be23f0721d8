// Stand-in for Huawei HMS Push Kit's message service (com.huawei.hms:push, served only by Huawei's
// repository): only the members the app calls. No HMS core runs here, so nothing delivers
// messages or tokens; the service exists so the app's subclass can be declared and started.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/** One push message; data is its JSON payload. */
class RemoteMessage(val data: String?)

open class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage?) = Unit

    open fun onNewToken(token: String, bundle: Bundle?) = Unit
}
