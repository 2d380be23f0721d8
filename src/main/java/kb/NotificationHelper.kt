package kb

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.renratec.bind.R

/** The ongoing notification that keeps the live-activity service in the foreground. */
object NotificationHelper {
    private const val CHANNEL_ID = "live_activity"
    private const val NOTIFICATION_ID = 0x4C41

    fun startForegroundNotification(service: Service) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    service.getString(R.string.live_activity_channel_name),
                    NotificationManager.IMPORTANCE_LOW,
                )
            )
        }
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.chatmessage_banner_notificationicon)
            .setContentTitle(service.getString(R.string.live_activity_notification_title))
            .setOngoing(true)
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun stopNotification(context: Context) {
        if (context is Service) {
            ServiceCompat.stopForeground(context, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }
}
