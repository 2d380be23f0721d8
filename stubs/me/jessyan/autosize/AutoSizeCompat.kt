// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan:autosize, not served by Maven Central): the
// called member only. It scales the display density so that the screen is as wide, in dp, as the
// design width the app declares in its manifest meta-data "design_width_in_dp"; without it, nothing
// changes.
package me.jessyan.autosize

import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.DisplayMetrics
import ext.currentApplication

object AutoSizeCompat {

    private val designWidthDp: Int by lazy {
        val app = currentApplication()
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        info.metaData?.getInt("design_width_in_dp", 0) ?: 0
    }

    @JvmStatic
    fun autoConvertDensityOfGlobal(resources: Resources) {
        val width = designWidthDp
        if (width <= 0) return
        val metrics = resources.displayMetrics
        val density = metrics.widthPixels.toFloat() / width
        metrics.density = density
        metrics.scaledDensity = density
        metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
    }
}
