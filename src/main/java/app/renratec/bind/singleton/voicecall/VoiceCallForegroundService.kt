/*
 * Keeps a voice call running as a microphone-type foreground service that cannot be bound.
 * onCreate creates the notification channel, builds the notification and calls startForeground,
 * and onDestroy deletes that channel again, so each new instance recreates it. Both steps run only
 * on Android 11 (API 30) and above; on older versions the service starts without posting a
 * notification. Tapping the notification brings HomeNavActivity forward through the intent built
 * by createContentIntent.
 */
package app.renratec.bind.singleton.voicecall

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.HomeNavActivity

import state.UserHolder

class VoiceCallForegroundService : Service() {

    companion object {
        /**
         * startForeground rejects an id of 0, so a fixed nonzero id is used for the one
         * notification this service posts.
         */
        private const val NOTIFICATION_ID = 1
        private const val NOTIFICATION_CHANNEL_ID = "VoiceCallForegroundServiceChannel"
    }

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
    }

    /**
     * Returns Service's default start mode; repeated start requests land here but do not repost
     * the notification, which only onCreate does.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeNotificationChannel()
    }

    /**
     * 创建通知对应的 PendingIntent
     */
    fun createContentIntent(): PendingIntent {
        // CLEAR_TOP with SINGLE_TOP hands this intent to an existing HomeNavActivity at the top of
        // the task instead of stacking a new copy; the action and extra let that activity
        // recognise a tap coming from the call notification.
        val intent = Intent(AppEntry.getInstance(), HomeNavActivity::class.java).apply {
            action = "app.renratec.bind.action.OPEN_VOICE_CALL"
            putExtra("extra_source", "VoiceCallFloatManager_showPageView")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // Request code 0 without an update flag means a matching PendingIntent for this component
        // and action is reused rather than replaced.
        return PendingIntent.getActivity(
            AppEntry.getInstance(),
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * 创建通知渠道并以前台服务方式启动
     */
    fun startForegroundNotification() {
        // Below API 30 this whole block is skipped, so startForeground is never called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Calling createNotificationChannel for an id that already exists only updates its
            // name, so creating it on every onCreate does not duplicate the channel.
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.voice_call_foreground_service_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
            // The title is the partner's nickname (UserHolder.partnerNickname).
            val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(UserHolder.partnerNickname.orEmpty())
                .setContentText(getString(R.string.voice_call_foreground_service_notification_text))
                .setSmallIcon(R.mipmap.ic_launcher_bind_round)
                .setContentIntent(createContentIntent())
                .build()


            // 启动前台服务，类型为麦克风
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        }
    }

    /**
     * 清理通知渠道
     */
    fun removeNotificationChannel() {
        // Uses the same version check as startForegroundNotification, so the channel is deleted
        // only on versions where it was created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val manager = getSystemService(NotificationManager::class.java)
            manager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID)
        }
    }

}
