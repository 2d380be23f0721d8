package utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** dp → px at the device's density, and the screen's size in px (the View generation's density helper). */
object DensityUtils {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(value: Int): Int = dpToPx(value)

    @JvmStatic
    fun dp(value: Float): Float = dpToPx(value)

    @JvmStatic
    fun dp2px(value: Int): Int = dpToPx(value)

    @JvmStatic
    fun dpToPx(value: Int): Int = (value * density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
