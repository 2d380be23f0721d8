package app.facade2

import app.launch.LaunchServiceImpl

/**
 * The application's start and end steps, run by LaunchServiceImpl; the facade names differ from
 * the methods they call.
 */
object IntentFacade {
    private val delegate = LaunchServiceImpl

    /** On create: the privacy-gated initialisation, when the privacy agreement was confirmed. */
    fun clearIntents() = delegate.onLoginStateChecked()

    /** The cold start: lifecycle observers, platform services, the app-service-start action. */
    suspend fun loadPendingIntents() = delegate.startup()

    /** The process end. */
    suspend fun resolveIntent() = delegate.onDestroy()
}
