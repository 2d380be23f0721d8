/*
 * Runs an Android foreground service that allows no binding and promotes itself to the foreground
 * on creation and again on each start command. Callers use the companion start and stop helpers.
 * onDestroy removes the notification and reports the stop to ServiceLifecycle.
 */
package app.renratec.bind.framework.daemon

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import lifecycle.ServiceLifecycle
import notifications.AppNotifications

class NotificationService : Service() {

    override fun onCreate() {
        super.onCreate()
        promoteToForeground()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        ServiceLifecycle.notifyServiceStopped()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if it is killed. On such a restart
        // the intent may be null, and this code does not use it.
        promoteToForeground()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    fun promoteToForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startOreoForegroundService()
        } else {
            startForeground(1, Notification())
        }
    }

    fun startOreoForegroundService() {
        AppNotifications.startForegroundService(this)
    }

    companion object {
        fun start(context: Context) {
            // On Android O and later, startForegroundService expects the service to enter the
            // foreground promptly, and onCreate does that at once.
            ContextCompat.startForegroundService(
                context,
                Intent(context, NotificationService::class.java)
            )
        }

        fun stop(context: Context) {
            context.stopService(
                Intent(context, NotificationService::class.java)
            )
        }
    }
}
