package app.bridge2

import android.app.ActivityManager
import android.content.Context
import app.renratec.bind.app.AppEntry

/** The phone's memory: bytes in use, total bytes and the share in use; null when the system gives no total. */
object MemoryStats {
    private fun memoryInfo(): ActivityManager.MemoryInfo? {
        val manager = AppEntry.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }.takeIf { it.totalMem > 0 }
    }

    fun totalMemoryBytes(): Long? = memoryInfo()?.totalMem

    fun usedMemoryBytes(): Long? = memoryInfo()?.let { it.totalMem - it.availMem }

    fun memoryUsagePercent(): Double? = memoryInfo()?.let { (it.totalMem - it.availMem) * 100.0 / it.totalMem }
}
