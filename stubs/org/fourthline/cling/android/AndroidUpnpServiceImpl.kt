// Stand-in for Cling UPnP (org.fourthline.cling:cling-core, not served by Maven Central): the Android
// service that runs the UPnP stack while it is created and hands it to bound clients.
package org.fourthline.cling.android

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import org.fourthline.cling.UpnpService

open class AndroidUpnpServiceImpl : Service() {
    protected lateinit var upnpService: UpnpService

    inner class LocalBinder : Binder() {
        val service: UpnpService get() = upnpService
    }

    override fun onCreate() {
        super.onCreate()
        upnpService = UpnpService()
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    override fun onDestroy() {
        upnpService.shutdown()
        super.onDestroy()
    }
}
