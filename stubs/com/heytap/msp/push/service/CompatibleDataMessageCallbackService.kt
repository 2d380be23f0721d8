// Stand-in for the OPPO (HeyTap) push SDK, not served by Maven Central: the data message service of
// older push clients. No vendor push service exists here, so nothing binds to it.
package com.heytap.msp.push.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.heytap.msp.push.mode.DataMessage

open class CompatibleDataMessageCallbackService : Service() {

    /** Handles one data message; the default handling keeps nothing. */
    open fun processMessage(context: Context?, message: DataMessage?) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
