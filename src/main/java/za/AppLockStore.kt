package za

import android.content.Context
import ext.currentApplication

/** Whether the user went to lock the app in the recent-tasks list (the app-lock guide was opened). */
object AppLockStore {

    private val preferences get() = currentApplication().getSharedPreferences("app_lock", Context.MODE_PRIVATE)

    fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("enabled", enabled).apply()
    }
}
