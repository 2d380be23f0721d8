package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.renratec.bind.R

/** The G1 keep-alive notification: its channel and the foreground promotion of a service. */
object AppNotifications {
    const val KEEP_ALIVE_CHANNEL_ID = "keep_alive"
    const val KEEP_ALIVE_NOTIFICATION_ID = 1

    fun startForegroundService(service: Service) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    KEEP_ALIVE_CHANNEL_ID,
                    service.getString(R.string.i_keep_alive_channel),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        val notification = NotificationCompat.Builder(service, KEEP_ALIVE_CHANNEL_ID)
            .setSmallIcon(service.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_sync)
            .setContentTitle(service.getString(R.string.i_keep_alive_title))
            .setOngoing(true)
            .build()
        service.startForeground(KEEP_ALIVE_NOTIFICATION_ID, notification)
    }
}
