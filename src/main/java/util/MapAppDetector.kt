package util

import android.content.pm.PackageManager
import app.renratec.bind.app.AppEntry
import enums.MapApp

/** Whether a navigation app is installed, by its Android package. */
object MapAppDetector {

    private fun packageOf(mapApp: MapApp): String? = when (mapApp) {
        MapApp.AMAP -> "com.autonavi.minimap"
        MapApp.BAIDU_MAP -> "com.baidu.BaiduMap"
        MapApp.TENCENT_MAP -> "com.tencent.map"
        MapApp.GOOGLE_MAP -> "com.google.android.apps.maps"
        MapApp.PETAL_MAP -> "com.huawei.maps.app"
        MapApp.APPLE_MAP -> null
    }

    fun isMapAppInstalled(mapApp: MapApp): Boolean {
        val packageName = packageOf(mapApp) ?: return false
        return try {
            AppEntry.getInstance().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
