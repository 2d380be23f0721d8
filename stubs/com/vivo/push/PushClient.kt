// Stand-in for the vivo push SDK's client (not served by Maven Central): only the members the app
// calls. No vivo push service runs here, so turning push on and reading the reg id both fail with
// the SDK's "not supported" code.
package com.vivo.push

import android.content.Context
import com.vivo.push.listener.IPushQueryActionListener

/** The start options; the app only agrees to the privacy statement. */
class PushConfig private constructor(val agreePrivacyStatement: Boolean) {
    class Builder {
        private var agree = false
        fun agreePrivacyStatement(agree: Boolean): Builder = apply { this.agree = agree }
        fun build(): PushConfig = PushConfig(agree)
    }
}

/** Told the result code of an action; 0 is success. */
fun interface IPushActionListener {
    fun onStateChanged(state: Int)
}

class PushClient private constructor(private val context: Context) {

    fun initialize(config: PushConfig) = Unit

    fun turnOnPush(listener: IPushActionListener) {
        listener.onStateChanged(NOT_SUPPORTED)
    }

    fun getRegId(listener: IPushQueryActionListener) {
        listener.onFail(NOT_SUPPORTED)
    }

    companion object {
        private const val NOT_SUPPORTED = 101

        fun getInstance(context: Context): PushClient = PushClient(context.applicationContext)
    }
}
