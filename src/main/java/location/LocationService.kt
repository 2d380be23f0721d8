package location

import app.chat.business.LocationUploaderBusiness
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * The View generation's handle on the location job: [start] runs the app's location reporting
 * (LocationUploaderBusiness: device fixes reported to the server) once per process.
 */
class LocationService private constructor() {

    @Volatile
    var isStarted: Boolean = false
        private set

    fun isEnabled(): Boolean = isStarted

    fun start() {
        if (isStarted) return
        isStarted = true
        AppEntry.scope.launch {
            try {
                LocationUploaderBusiness.start()
            } catch (e: Exception) {
                isStarted = false
                AppLogger.getInstance().error("location job not started", e)
            }
        }
    }

    companion object {
        val instance = LocationService()
    }
}
