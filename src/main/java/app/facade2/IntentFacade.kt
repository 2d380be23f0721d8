package app.facade2

import app.launch.LaunchServiceImpl

/**
 * The application's start and end steps, run by LaunchServiceImpl.
 */
object IntentFacade {
    private val delegate = LaunchServiceImpl

    /** On create: the privacy-gated initialisation, when the privacy agreement was confirmed. */
    fun onCreate() = delegate.onLoginStateChecked()

    /** The cold start: lifecycle observers, platform services, the app-service-start action. */
    suspend fun startup() = delegate.startup()

    /** The process end. */
    suspend fun onDestroy() = delegate.onDestroy()
}
