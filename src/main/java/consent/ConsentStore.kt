package consent

import android.content.Context
import ext.currentApplication

/** The user's consent to personalised content, kept on the device (file "consent"); the privacy dialog starts it as refused. */
object ConsentStore {

    private val prefs by lazy { currentApplication().getSharedPreferences("consent", Context.MODE_PRIVATE) }

    fun set(consented: Boolean) {
        prefs.edit().putBoolean("personalized", consented).apply()
    }
}
