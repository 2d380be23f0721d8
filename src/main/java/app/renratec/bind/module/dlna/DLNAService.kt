/*
 * Runs a UPnP service that, when created, builds a DLNADevice from the configured access key and
 * adds that device's local device to the UPnP registry. On teardown it destroys the device and
 * notifies App. The companion's bind and unbind share one process-wide ServiceConnection: bind
 * starts the service on demand by binding to it, and unbind releases the stored connection. That
 * connection only logs connect and disconnect events.
 */
package app.renratec.bind.module.dlna

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.SystemClock
import app.renratec.bind.app.App
import config.Configs
import log.LogManager
import org.fourthline.cling.android.AndroidUpnpServiceImpl
import renderer.DLNADevice

class DLNAService : AndroidUpnpServiceImpl() {
    /**
     * Set only in onCreate, after the device is built; it stays null if that construction throws,
     * and onDestroy handles that case through the safe call.
     */
    private var device: DLNADevice? = null

    override fun onCreate() {
        // The parent sets up upnpService, whose registry is used below, so this call must come
        // first.
        super.onCreate()

        // Uses a monotonic clock, so changes to the wall clock do not skew the logged cost.
        val startTs = SystemClock.elapsedRealtime()
        LogManager
            .instance()
            .d("DLNAService creating...")
        val accessKey = Configs.instance().getAccessKey()
        val newDevice =
            DLNADevice(
                commandReceiver = 1,
                accessKey = accessKey,
                context = this@DLNAService,
            )
        device = newDevice
        upnpService.registry.addDevice(newDevice.localDevice())

        LogManager
            .instance()
            .d("DLNAService started, cost: ${SystemClock.elapsedRealtime() - startTs}ms")
    }

    override fun onDestroy() {
        super.onDestroy()

        device?.destroy()
        LogManager
            .instance()
            .d("DLNAService destroyed")

        App.instance().onDlnaServiceDestroyed()
    }

    companion object {
        /**
         * A single slot shared by all callers. It is written only when bindService did not throw,
         * so unbind only ever releases a connection that was actually passed to the system.
         */
        private var connection: ServiceConnection? = null

        fun bind(context: Context) {
            val newConnection = BindConnection()
            try {
                // BIND_AUTO_CREATE makes the system create the service if it is not running, which
                // runs onCreate above.
                context.bindService(
                    Intent(context, DLNAService::class.java),
                    newConnection,
                    Context.BIND_AUTO_CREATE,
                )
                connection = newConnection
            } catch (e: Throwable) {
                LogManager.instance().e(e)
            }
        }

        fun unbind(context: Context) {
            try {
                val boundConnection = connection
                // Cleared before unbinding, so a throwing unbindService leaves no stale connection
                // behind and a repeated unbind does nothing.
                connection = null
                if (boundConnection != null) {
                    context.unbindService(boundConnection)
                }
            } catch (e: Throwable) {
                LogManager.instance().e(e)
            }
        }

        private class BindConnection : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName?,
                service: IBinder?,
            ) {
                LogManager
                    .instance()
                    .d("onServiceConnected: $name, service: $service")
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogManager
                    .instance()
                    .d("onServiceDisconnected: $name")
            }
        }
    }
}
