package g2

import android.content.Context
import ext.currentApplication

/**
 * The start's online switches as last received, kept on the device (file "remote_config"):
 * [splashEnabled] = the start goes through the splash checks (on unless switched off).
 */
class RemoteConfig private constructor(val splashEnabled: () -> Boolean) {

    companion object {
        private const val SPLASH = "splash_enabled"

        private val prefs by lazy { currentApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE) }

        fun current(): RemoteConfig = RemoteConfig(splashEnabled = { prefs.getBoolean(SPLASH, true) })
    }
}
