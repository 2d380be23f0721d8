package checker

import app.chat.business.PushTokenBusinessImpl
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch

/** Checks this device's push token against the server (with retries) once the user is logged in. */
object DeviceChecker {

    fun check() {
        AppEntry.scope.launch { PushTokenBusinessImpl.checkDeviceToken() }
    }
}
