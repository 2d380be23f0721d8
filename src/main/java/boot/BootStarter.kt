package boot

import app.renratec.bind.framework.daemon.NotificationService
import ext.currentApplication

/** What the app starts after the device booted: the keep-alive foreground service. */
class BootStarter private constructor() {

    fun start() {
        NotificationService.start(currentApplication())
    }

    companion object {
        val instance = BootStarter()
    }
}
