package service

import app.renratec.bind.framework.daemon.NotificationService
import ext.currentApplication
import lifecycle.ServiceLifecycle

/** The app's keep-alive service: [refresh] starts it again when it has stopped (the settings it needs may be back). */
class ServiceManager private constructor() {

    fun refresh() {
        if (ServiceLifecycle.isServiceStopped) NotificationService.start(currentApplication())
    }

    companion object {
        private val INSTANCE = ServiceManager()

        fun getInstance(): ServiceManager = INSTANCE
    }
}
