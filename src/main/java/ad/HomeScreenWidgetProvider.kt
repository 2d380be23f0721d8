/*
 * Renders the app's home-screen widgets and keeps them refreshed. The provider callbacks start or
 * stop a unique periodic WorkManager job and launch an asynchronous refresh through
 * VoiceCallFacade on the IO dispatcher. updateAllWidgets is the rendering entry point: it looks up
 * every placed instance of the small and medium providers and builds a fresh RemoteViews for each
 * from a HomeScreenWidgetModel. Text colours come from ColorBridge with resource fallbacks, and
 * avatars are decoded from file paths into rounded 128-pixel bitmaps, with a placeholder drawable
 * when that fails.
 */
package ad

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.widget.RemoteViews

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.bridge.VoiceCallFacade
import app.bridge2.ColorBridge
import app.home.map.HomeScreenWidgetModel
import app.home.map.LocationInfo
import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.SplashActivity
import app.renratec.bind.platform.widget.HomeScreenWidgetMediumProvider
import app.renratec.bind.platform.widget.HomeScreenWidgetRefreshWorker
import app.renratec.bind.platform.widget.HomeScreenWidgetSmallProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

/**
 * Shared base for the small and medium widget providers, which updateWidgetsOfProvider accepts as
 * subclasses. Every lifecycle callback here therefore runs for both sizes.
 */
open class HomeScreenWidgetProvider : AppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // A resize or option change only requests a refresh on the IO dispatcher. The redraw
        // itself happens wherever the refreshed model reaches updateAllWidgets.
        AppEntry.scope.launch(Dispatchers.IO) { VoiceCallFacade.refreshWidgets() }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // The small and medium providers share one unique work name, so the job is cancelled only
        // when neither provider has any widget left. Without this check, removing the last medium
        // widget would stop refreshes for small widgets still on screen.
        if (!hasAnyWidget(context)) cancelRefreshWork(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        scheduleRefreshWork(context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // With the REPLACE policy, each update re-enqueues the job, and its fifteen-minute
        // schedule restarts from this call.
        scheduleRefreshWork(context)
        // The refresh runs on AppEntry.scope rather than in the receiver, so the callback returns
        // at once and does not block the broadcast.
        AppEntry.scope.launch(Dispatchers.IO) { VoiceCallFacade.refreshWidgets() }
    }

    companion object {
        /**
         * Small widgets are rendered before medium ones. If the model is shared, both sizes show
         * the same data snapshot.
         */
        fun updateAllWidgets(context: Context, dataModel: HomeScreenWidgetModel) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateWidgetsOfProvider(context, appWidgetManager, HomeScreenWidgetSmallProvider::class.java, dataModel, isSmallWidget = true)
            updateWidgetsOfProvider(context, appWidgetManager, HomeScreenWidgetMediumProvider::class.java, dataModel, isSmallWidget = false)
        }

        /**
         * Returns as soon as one small widget is found, so the medium lookup runs only when no
         * small widgets exist.
         */
        private fun hasAnyWidget(context: Context): Boolean {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val smallWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, HomeScreenWidgetSmallProvider::class.java))
            if (smallWidgetIds.isNotEmpty()) return true
            val mediumWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, HomeScreenWidgetMediumProvider::class.java))
            return mediumWidgetIds.isNotEmpty()
        }

        private fun scheduleRefreshWork(context: Context) {
            // Fifteen minutes is the smallest interval WorkManager accepts for periodic work.
            val request = PeriodicWorkRequest.Builder(HomeScreenWidgetRefreshWorker::class.java, 15L, TimeUnit.MINUTES).build()
            // The name string must match the one in cancelRefreshWork, or cancelling would leave
            // this job running.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("HomeScreenWidgetRefreshWork", ExistingPeriodicWorkPolicy.REPLACE, request)
        }

        private fun cancelRefreshWork(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("HomeScreenWidgetRefreshWork")
        }

        private fun updateWidgetsOfProvider(
            context: Context,
            appWidgetManager: AppWidgetManager,
            providerClass: Class<out HomeScreenWidgetProvider>,
            dataModel: HomeScreenWidgetModel,
            isSmallWidget: Boolean,
        ) {
            // getAppWidgetIds returns only the instances placed for this provider class. An empty
            // array means the loop does nothing.
            val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, providerClass))
            for (widgetId in widgetIds) {
                updateWidget(context, appWidgetManager, widgetId, dataModel, isSmallWidget)
            }
        }

        private fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int,
            dataModel: HomeScreenWidgetModel,
            isSmallWidget: Boolean,
        ) {
            // Each widget id gets its own newly built RemoteViews. No view state carries over
            // between widgets or between updates.
            val views = buildViews(context, dataModel, isSmallWidget)
            appWidgetManager.updateAppWidget(widgetId, views)
        }

        private fun buildViews(context: Context, dataModel: HomeScreenWidgetModel, isSmallWidget: Boolean): RemoteViews {
            val layoutResId = if (isSmallWidget) R.layout.home_screen_widget_small else R.layout.home_screen_widget_medium
            val views = RemoteViews(context.packageName, layoutResId)
            // The click target is the layout root, so a tap anywhere on either widget size opens
            // SplashActivity.
            views.setOnClickPendingIntent(R.id.home_screen_widget_root, createLaunchPendingIntent(context))
            if (isSmallWidget) {
                bindSmallViews(context, views, dataModel)
            } else {
                bindMediumViews(context, views, dataModel)
            }
            return views
        }

        private fun createLaunchPendingIntent(context: Context): PendingIntent {
            val launchIntent = Intent(context, SplashActivity::class.java)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE
            // Request code 0 with an identical Intent yields the same PendingIntent for every
            // widget, and FLAG_UPDATE_CURRENT refreshes its extras in place.
            return PendingIntent.getActivity(context, 0, launchIntent, pendingIntentFlags)
        }

        private fun bindSmallViews(context: Context, views: RemoteViews, dataModel: HomeScreenWidgetModel) {
            // A missing partner becomes an empty LocationInfo. Its avatar path is then passed on
            // as-is, and a null or blank path makes setAvatar fall back to the placeholder.
            val partner = dataModel.loverInfo ?: LocationInfo()
            // Only an explicit true counts as bound, so a null hasBind hides the partner's street
            // and time.
            val hasBind = dataModel.hasBind == true
            
            // The avatar is set regardless of binding. Only the text fields are blanked when
            // unbound.
            setAvatar(views, R.id.home_screen_widget_avatar, partner.avatar)
            views.setTextViewText(R.id.home_screen_widget_street, if (hasBind) partner.street ?: "" else "")
            views.setTextViewText(R.id.home_screen_widget_update_time, if (hasBind) partner.lastUpdateTime ?: "" else "")
            applyWhiteTextColors(context, views, R.id.home_screen_widget_street, R.id.home_screen_widget_update_time)
        }

        private fun bindMediumViews(context: Context, views: RemoteViews, dataModel: HomeScreenWidgetModel) {
            val mine = dataModel.mineInfo ?: LocationInfo()
            val lover = dataModel.loverInfo ?: LocationInfo()
            val hasBind = dataModel.hasBind == true

            // The distance text is shown even when hasBind is false. Only the lover's street and
            // time depend on binding.
            views.setTextViewText(R.id.home_screen_widget_distance, dataModel.distance ?: "")
            // Unlike the other text fields, distance takes the black key instead of white.
            setTextColorFromKey(context, views, R.id.home_screen_widget_distance, "global_color_black_100", R.color.global_color_black_100)
            setAvatar(views, R.id.home_screen_widget_mine_avatar, mine.avatar)
            setAvatar(views, R.id.home_screen_widget_lover_avatar, lover.avatar)
            views.setTextViewText(R.id.home_screen_widget_mine_street, mine.street ?: "")
            views.setTextViewText(R.id.home_screen_widget_mine_update_time, mine.lastUpdateTime ?: "")
            views.setTextViewText(R.id.home_screen_widget_lover_street, if (hasBind) lover.street ?: "" else "")
            views.setTextViewText(R.id.home_screen_widget_lover_update_time, if (hasBind) lover.lastUpdateTime ?: "" else "")
            applyWhiteTextColors(context, views, R.id.home_screen_widget_mine_street, R.id.home_screen_widget_mine_update_time)
            applyWhiteTextColors(context, views, R.id.home_screen_widget_lover_street, R.id.home_screen_widget_lover_update_time)
        }

        /**
         * The colour is resolved once per call and then applied to every id passed in.
         */
        private fun applyWhiteTextColors(context: Context, views: RemoteViews, vararg ids: Int) {
            val whiteColor = resolveWhiteColor(context)
            for (id in ids) {
                views.setTextColor(id, whiteColor)
            }
        }

        private fun setTextColorFromKey(context: Context, views: RemoteViews, viewId: Int, key: String, fallbackRes: Int) {
            views.setTextColor(viewId, resolveColor(context, key, fallbackRes))
        }

        private fun resolveWhiteColor(context: Context): Int =
            resolveColor(context, "global_color_white_100", R.color.global_color_white_100)

        private fun resolveColor(context: Context, key: String, fallbackRes: Int): Int {
            val colorValue = ColorBridge.getColorValue(key)
            // A ColorBridge value takes priority and is converted with Compose's toArgb. The
            // resource colour is used only when the bridge returns null.
            return if (colorValue != null) colorValue.toArgb() else ContextCompat.getColor(context, fallbackRes)
        }

        private fun setAvatar(views: RemoteViews, viewId: Int, avatarPath: String?) {
            val bitmap = loadCircularAvatar(avatarPath)
            // A missing file, blank path or undecodable image all land here, so the view never
            // keeps a stale bitmap from an earlier update.
            if (bitmap == null) {
                views.setImageViewResource(viewId, R.drawable.external_placeholder_profilepicture)
                return
            }
            views.setImageViewBitmap(viewId, bitmap)
        }

        private fun loadCircularAvatar(path: String?): Bitmap? {
            // Both a null path and a whitespace-only path return null without touching the file
            // system.
            if (path == null || path.isBlank()) return null
            val original = BitmapFactory.decodeFile(path) ?: return null
            // The shorter side sets the square crop. A 300×200 image gives size 200.
            val size = minOf(original.width, original.height)
            if (size <= 0) return null
            // Centres the square on the longer axis. For 300×200, left is (300-200)/2 = 50 and top
            // is 0, which gives Rect(50, 0, 250, 200).
            val cropRect = Rect((original.width - size) / 2, (original.height - size) / 2, (original.width - size) / 2 + size, (original.height - size) / 2 + size)
            // Every source is scaled to a fixed 128×128 output, so large photos do not inflate the
            // bitmap sent through RemoteViews.
            val targetSizePx = 128
            val outputRect = Rect(0, 0, targetSizePx, targetSizePx)
            val result = Bitmap.createBitmap(targetSizePx, targetSizePx, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            
            // 绘制圆角遮罩
            val cornerRadius = 56f
            // A 56-pixel radius on a 128-pixel square is close to half the side, so the mask is a
            // rounded square that nearly forms a circle.
            canvas.drawRoundRect(RectF(outputRect), cornerRadius, cornerRadius, paint)
            
            // SRC_IN keeps source pixels only where the mask was painted, which clips the scaled
            // photo to the rounded shape.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(original, cropRect, outputRect, paint)
            paint.xfermode = null
            return result
        }
    }

}
