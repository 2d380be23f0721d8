package agreement

import android.content.Context
import ext.currentApplication

/** Remembers when the pairing of both partners was first seen on this device. */
class AgreementStore private constructor() {

    private val prefs by lazy { currentApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE) }

    fun onAgreed() {
        if (!prefs.contains(KEY_AGREED_AT)) prefs.edit().putLong(KEY_AGREED_AT, System.currentTimeMillis()).apply()
    }

    companion object {
        private const val KEY_AGREED_AT = "agreed_at"
        private val INSTANCE = AgreementStore()

        fun getInstance() = INSTANCE
    }
}
