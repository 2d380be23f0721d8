package util

import android.annotation.SuppressLint
import app.bind.BindPadding
import app.lifecycle.BaseApplication
import model.ScreenMetrics
import kotlin.math.roundToInt

/**
 * Screen sizes and dp/px conversions from the application's display metrics.
 */
object LayoutMetrics {

    private val density: Float get() = BaseApplication.requireInstance().resources.displayMetrics.density

    fun dpToPx(value: Float): Float = value * density

    fun pxToDp(value: Int): Int = (value / density).roundToInt()

    fun scaleToScreen(value: Float): Int = (value / density).roundToInt()

    /** The status bar height in dp. */
    fun getStatusBarHeight(): Float = systemDimenPx("status_bar_height") / density

    /** The navigation bar height in dp. */
    fun getNavBarHeight(): Int = pxToDp(systemDimenPx("navigation_bar_height"))

    /** The screen size in px. */
    fun getScreenMetrics(): ScreenMetrics {
        val metrics = BaseApplication.requireInstance().resources.displayMetrics
        return ScreenMetrics(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * The insets a full-screen page or panel keeps clear: the status bar on top (not for a panel or
     * when [ignoreTop]) and the navigation bar at the bottom, in dp.
     */
    fun createFloatingLayout(ignoreTop: Boolean, isPanel: Boolean): BindPadding {
        val top = if (ignoreTop || isPanel) 0f else getStatusBarHeight()
        return BindPadding(top = top.roundToInt().toString(), bottom = getNavBarHeight().toString())
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun systemDimenPx(name: String): Int {
        val resources = BaseApplication.requireInstance().resources
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id == 0) 0 else resources.getDimensionPixelSize(id)
    }
}
