package r7

import android.content.Context
import ext.currentApplication

/** The privacy settings kept on the device (file "privacy"): whether the app opens only after a fingerprint/face check. */
class PrivacyStore private constructor() {

    private val prefs by lazy { currentApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE) }

    fun isFingerprintEnabled(): Boolean = prefs.getBoolean(KEY_FINGERPRINT, false)

    fun setFingerprintEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_FINGERPRINT, enabled).apply()
    }

    companion object {
        private const val KEY_FINGERPRINT = "fingerprint_enabled"
        private val INSTANCE = PrivacyStore()

        fun getInstance() = INSTANCE
    }
}
