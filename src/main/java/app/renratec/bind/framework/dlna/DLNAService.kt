/*
 * Runs a UPnP service that, once created, builds a DlnaDevice named after CalendarRepository's
 * device name and adds its local device to the inherited registry. When the service is destroyed,
 * it tears the device down and tells App. Callers start the service through bind, which binds with
 * BIND_AUTO_CREATE and keeps the connection in a static field. They stop it through unbind, which
 * releases that same connection. The connection itself only logs.
 */
package app.renratec.bind.framework.dlna

import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.SystemClock

import app.renratec.bind.app.App

import calendar.CalendarRepository

import dlna.DlnaDevice

import log.LogManager

import org.fourthline.cling.android.AndroidUpnpServiceImpl

class DLNAService : AndroidUpnpServiceImpl() {

    companion object {
        private var serviceConnection: ServiceConnection? = null

        fun bind(context: Context) {
            try {
                val connection = LoggingServiceConnection()
                context.bindService(
                    Intent(context, DLNAService::class.java),
                    connection, Context.BIND_AUTO_CREATE
                )
                // Reached only if bindService returns without throwing; otherwise the field keeps
                // its previous value.
                serviceConnection = connection
            } catch (e: Throwable) {
                LogManager.get().error(e)
            }
        }

        fun unbind(context: Context) {
            try {
                val connection = serviceConnection
                // Cleared before unbinding, so a second unbind call finds null and does nothing,
                // even if unbindService throws.
                serviceConnection = null
                if (connection != null) {
                    context.unbindService(connection)
                }
            } catch (e: Throwable) {
                LogManager.get().error(e)
            }
        }

        private class LoggingServiceConnection : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                LogManager.get().d("onServiceConnected: $name, service: $binder")
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                LogManager.get().d("onServiceDisconnected: $name")
            }
        }
    }

    private var device: DlnaDevice? = null
    override fun onCreate() {
        super.onCreate()
        val start = SystemClock.elapsedRealtime()
        LogManager.get().d("DLNAService creating...")
        val device = DlnaDevice(1, CalendarRepository.Companion.get().deviceName(), this)
        this.device = device
        // Relies on super.onCreate() having run above, since it sets up the inherited upnpService
        // whose registry receives the device.
        upnpService.registry.addDevice(device.localDevice())
        LogManager.get().d("DLNAService started, cost: ${SystemClock.elapsedRealtime() - start}ms")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe because device is set only once onCreate reaches its assignment.
        device?.destroy()
        LogManager.get().d("DLNAService destroyed")
        App.Companion.get().onDlnaServiceDestroyed()
    }


}
