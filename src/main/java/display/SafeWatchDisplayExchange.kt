package display

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.platform.foregroundservice.SafeWatchForegroundService
import state.ThemeHolder
import watch.display.SafeWatchDisplayCBO as SafeWatchDisplay
import java.io.File

/**
 * The safe watch display: the partner's status card shown as the ongoing notification of
 * SafeWatchForegroundService. DisplayController forwards every call here; the models come from
 * SafeWatchBusinessImpl (custom card and default notification), the avatar from its download.
 */
class SafeWatchDisplayExchange private constructor() {

    private var customModel: SafeWatchDisplay? = null
    private var defaultModel: SafeWatchDisplay? = null
    private var customizedLayoutEnabled = false
    private var notifyStatus = false
    private var avatarPath: String? = null
    private var running = false

    private val context: Context get() = AppEntry.getInstance()

    fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    /** Stores the models and shows them, starting the foreground service when it is not running. */
    suspend fun applyAndStartForeground(
        customModel: SafeWatchDisplay?,
        defaultModel: SafeWatchDisplay,
        customizedLayoutEnabled: Boolean,
    ) {
        updateModels(customModel, defaultModel, customizedLayoutEnabled)
        val host = ThemeHolder.state.displayHostService
        if (host == null) {
            val intent = Intent(context, SafeWatchForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
        }
        show(host)
    }

    fun hasAvatar(): Boolean = avatarPath?.let { File(it).isFile } == true

    fun isServiceRunning(): Boolean = running

    fun stopForegroundNotification() {
        val host = ThemeHolder.state.displayHostService
        if (host != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) host.stopForeground(Service.STOP_FOREGROUND_REMOVE) else @Suppress("DEPRECATION") host.stopForeground(true)
            host.stopSelf()
        }
        cancelNotification()
        running = false
    }

    /** Shows the display when canShowScreenDisplay allows it, with the default model rebuilt; hides it otherwise. */
    suspend fun initDisplay(
        notifyStatus: Boolean,
        customModel: SafeWatchDisplay?,
        defaultModel: SafeWatchDisplay,
        customizedLayoutEnabled: Boolean,
        canShowScreenDisplay: () -> Boolean,
        buildDefaultDisplayModel: () -> SafeWatchDisplay,
    ) {
        this.notifyStatus = notifyStatus
        updateModels(customModel, defaultModel, customizedLayoutEnabled)
        if (canShowScreenDisplay()) {
            applyAndStartForeground(customModel, buildDefaultDisplayModel(), customizedLayoutEnabled)
        } else {
            stopForegroundNotification()
        }
    }

    /** Notification permission changed: without it the display is taken down. */
    suspend fun notifyDisplayStatus(notifyStatus: Boolean) {
        this.notifyStatus = notifyStatus
        if (!notifyStatus && running) stopForegroundNotification()
    }

    /** Keeps the downloaded avatar when the file exists and redraws the card; false when it does not. */
    fun applyAvatarPath(localPath: String?): Boolean {
        if (localPath == null || !File(localPath).isFile) return false
        avatarPath = localPath
        if (running) show(ThemeHolder.state.displayHostService)
        return true
    }

    fun updateModels(
        customModel: SafeWatchDisplay?,
        defaultModel: SafeWatchDisplay,
        customizedLayoutEnabled: Boolean,
    ) {
        this.customModel = customModel
        this.defaultModel = defaultModel
        this.customizedLayoutEnabled = customizedLayoutEnabled
        if (running) show(ThemeHolder.state.displayHostService)
    }

    /** The partner's phone was unlocked: the card is redrawn with the latest models. */
    fun onScreenUnlocked() {
        if (running) show(ThemeHolder.state.displayHostService)
    }

    private fun show(host: Service?) {
        val model = (if (customizedLayoutEnabled) customModel else null) ?: defaultModel ?: return
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.SafeWatchSettings_Title), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_bind_round)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentTitle(listOf(model.nickname, model.title).filter { it.isNotEmpty() }.joinToString(" "))
            .setContentText(listOf(model.subTitle, model.batteryDesc, model.networkDesc).filter { it.isNotEmpty() }.joinToString(" · "))
        avatarPath?.takeIf { hasAvatar() }?.let { BitmapFactory.decodeFile(it) }?.let { builder.setLargeIcon(it) }
        if (customizedLayoutEnabled && customModel != null) {
            builder.setCustomContentView(customView(model)).setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }
        val notification = builder.build()
        if (host != null) {
            host.startForeground(NOTIFICATION_ID, notification)
        } else {
            manager?.notify(NOTIFICATION_ID, notification)
        }
        running = true
    }

    /** The custom card: name, status, sub line, battery bar (8 segments), charging and network. */
    private fun customView(model: SafeWatchDisplay): RemoteViews =
        RemoteViews(context.packageName, R.layout.item_foreground_notification_custom_content).apply {
            setTextViewText(R.id.tv_name, model.nickname)
            setTextViewText(R.id.tv_title, model.title)
            setTextViewText(R.id.tv_sub, model.subTitle)
            if (model.subIconResId != 0) setImageViewResource(R.id.iv_sub, model.subIconResId)
            if (model.subColorResId != 0) setTextColor(R.id.tv_sub, context.getColor(model.subColorResId))
            setTextViewText(R.id.tv_battery, model.batteryDesc)
            val filled = (model.battery.coerceIn(0, 100) * BATTERY_SEGMENTS.size + 99) / 100
            BATTERY_SEGMENTS.forEachIndexed { index, id -> setViewVisibility(id, if (index < filled) View.VISIBLE else View.INVISIBLE) }
            setViewVisibility(R.id.iv_charging, if (model.isCharging) View.VISIBLE else View.GONE)
            if (model.networkIconResId != 0) setImageViewResource(R.id.iv_network, model.networkIconResId)
            setTextViewText(R.id.tv_network, model.networkDesc)
            val vipBadge = if (model.isVip) View.GONE else View.VISIBLE
            setViewVisibility(R.id.iv_call_vip, vipBadge)
            setViewVisibility(R.id.iv_ring_vip, vipBadge)
            setViewVisibility(R.id.iv_vibrate_vip, vipBadge)
        }

    companion object {
        private const val CHANNEL_ID = "safe_watch_display"
        private const val NOTIFICATION_ID = 20_001
        private val BATTERY_SEGMENTS = intArrayOf(
            R.id.vBatteryFill1, R.id.vBatteryFill2, R.id.vBatteryFill3, R.id.vBatteryFill4,
            R.id.vBatteryFill5, R.id.vBatteryFill6, R.id.vBatteryFill7, R.id.vBatteryFill8,
        )

        val instance: SafeWatchDisplayExchange by lazy { SafeWatchDisplayExchange() }
    }
}
