package session

import analytics.Analytics

/** One session of use: started once per process when the main screen is entered, with its reason. */
object SessionTracker {

    @Volatile
    private var startedAt = 0L

    fun isStarted(): Boolean = startedAt != 0L

    fun start(reason: String) {
        startedAt = System.currentTimeMillis()
        Analytics.track("session_start", "show", arrayOf("reason" to reason))
    }

    fun onLogin() {
        Analytics.track("session_login", "show", arrayOf("session_start" to startedAt))
    }
}
