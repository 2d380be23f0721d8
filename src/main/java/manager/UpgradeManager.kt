package manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import gateway.PromoSlotAllCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app upgrade the server offers: the upgrade material of the promo slots, as last received. */
class UpgradeManager private constructor() {

    /** Null while the server has offered no upgrade. */
    fun upgradeInfo(): UpgradeInfo? {
        val material = PromoSlotAllCache.getPromoSlotAll().promoSlotAllResponse.upgradeInfo?.materialList?.firstOrNull()
            ?: return null
        return UpgradeInfo(material.version, material.url)
    }

    class UpgradeInfo(private val version: String, private val url: String) {

        /** The offered version is above the installed one (dotted numbers compared part by part). */
        fun hasNewVersion(): Boolean = compare(version, installedVersion()) > 0

        /** Opens the download page of the upgrade; false when it has none or nothing opens it. */
        suspend fun startUpgrade(activity: Activity): Boolean = withContext(Dispatchers.Main) {
            if (url.isBlank()) return@withContext false
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }

        private fun installedVersion(): String {
            val app = ext.currentApplication()
            return app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()
        }

        private fun compare(a: String, b: String): Int {
            val x = a.split('.', '-').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.', '-').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
                if (d != 0) return d
            }
            return 0
        }
    }

    companion object {
        private val INSTANCE = UpgradeManager()

        fun instance() = INSTANCE
    }
}
