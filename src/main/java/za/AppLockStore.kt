package za

import ext.currentApplication

/** Whether the user went to lock the app in the recent-tasks list (the app-lock guide was opened). */
object AppLockStore {

    private val preferences get() = currentApplication().getSharedPreferences("app_lock", 0)

    fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("enabled", enabled).apply()
    }
}
