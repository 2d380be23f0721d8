package checker

import app.chat.business.PushTokenBusinessImpl
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch
import logging.AppLogger

/** Checks this device's push token against the server (with retries) once the user is logged in. */
object DeviceChecker {

    fun check() {
        AppEntry.scope.launch {
            try {
                PushTokenBusinessImpl.checkDeviceToken()
            } catch (e: Exception) {
                AppLogger.getInstance().error("push token not checked", e)
            }
        }
    }
}
