/*
 * Reads this app's most recent process exit records from ActivityManager on Android R and later.
 * It keeps only the records close in time to the given update time and turns each one into a
 * LastExitReasonGetOBO. Each record gets a reason name from getReasonName and a description from
 * buildLastExitReasonDescription. That description step runs every entry in exitInfoProviders, and
 * a matching entry appends cached background data from BackgroundLifecycleCache to the system
 * description. The suspend chain exists because provider suppliers are suspend lambdas.
 */
package util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import app.renratec.bind.app.AppEntry
import app.renratec.bind.util.obo.LastExitReasonGetOBO
import app.bridge2.DateBridge
import gateway.BackgroundLifecycleCache
import kotlin.math.abs

/**
 * 最近的App异常退出原因
 */
object LastExitReasonUtil {
    /**
     * Provider order sets the order of appended parts. The first matches descriptions containing
     * "thermal" in any case, and the second matches the low-memory reason code. Each one turns an
     * empty cached value into null, so nothing is appended for it.
     */
    private val exitInfoProviders = listOf(
        ExitInfoProviderOBO(
            pattern = Regex("thermal", RegexOption.IGNORE_CASE),
            infoSupplier = {
                BackgroundLifecycleCache.getBackgroundLifecycle()?.lastPhoneTemperature?.takeIf { it.isNotEmpty() }
            }
        ),
        ExitInfoProviderOBO(
            reasonCode = ApplicationExitInfo.REASON_LOW_MEMORY,
            infoSupplier = {
                BackgroundLifecycleCache.getBackgroundLifecycle()?.lastMemoryInfo?.takeIf { it.isNotEmpty() }
            }
        )
    )

    suspend fun buildLastExitReasonDescription(origin: String?, reasonCode: Int): String? {
        // Without a system description there is nothing to enrich, so the result is null rather
        // than an empty string.
        if (origin == null) return null
        val parts = mutableListOf<String>()
        for (provider in exitInfoProviders) {
            // A provider's pattern is tried first. A provider with no pattern never matches by
            // text, because null == true is false, and one with no reasonCode never matches by
            // code.
            val part = if (provider.pattern?.containsMatchIn(origin) == true) {
                provider.infoSupplier()
            } else if (provider.reasonCode == reasonCode) {
                provider.infoSupplier()
            } else {
                null
            }
            // Suppliers that return null (no cache or an empty value) add nothing.
            if (part != null) parts.add(part)
        }
        if (parts.isEmpty()) {
            // When no provider contributed, the system description is returned unchanged.
            return origin
        }
        val joined = parts.joinToString(separator = " | ")
        // For example, origin "d" with a temperature t and memory info m gives "d | t | m".
        return "$origin | $joined"
    }

    suspend fun getLastExitReasons(lastUpdateTime:Long,totalMem:Long): List<LastExitReasonGetOBO> {
        // The historical exit records exist only from Android R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return emptyList()
        var context = AppEntry.getInstance()
        val packageName = "app.renratec.bind" // APP要查询的包名
        val num = 2 // 取最近前两条退出原因即可
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // pid 0 asks for records of any process of the package, and num limits the result to at
        // most two records.
        val originList = am.getHistoricalProcessExitReasons(packageName, 0, num)
        val list = originList
                             .filter {
                                 // Only records whose distance in time from lastUpdateTime, passed
                                 // through millisToSeconds, is at most 60 are kept, so records far from
                                 // the last update are dropped.
                                 DateBridge.millisToSeconds(abs(it.timestamp - lastUpdateTime)) <= 60 }
                         .map {
            // getReasonName repeats the SDK check, which already passed here, so it only maps the
            // code.
            val reasonName = getReasonName(it.reason)
            // totalMem is not read from the record; the caller's value is copied into every entry.
            LastExitReasonGetOBO(
                code = it.reason,
                reason = reasonName,
                desc = buildLastExitReasonDescription(
                    origin = it.description,
                    reasonCode = it.reason
                ),
                timestamp = it.timestamp,
                pid = it.pid,
                status = it.status,
                realUid = it.realUid,
                packageUid = it.packageUid,
                processName = it.processName,
                importance = it.importance,
                pss = it.pss,
                rss = it.rss,
                totalMem = totalMem
            )
        }
        // Empty when the system has no records or none fall inside the time window.
        return list
    }

    /**
     * 获取对应的reason名称
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getReasonName(reason: Int): String {
        // Older systems give reason_unknown for every code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return "reason_unknown"
        }
        // Codes not listed, including ones added in later Android versions, fall to
        // reason_unknown.
        return when(reason) {
            ApplicationExitInfo.REASON_EXIT_SELF -> "reason_exit_self"
            ApplicationExitInfo.REASON_SIGNALED -> "reason_signaled"
            ApplicationExitInfo.REASON_LOW_MEMORY -> "reason_low_memory"
            ApplicationExitInfo.REASON_CRASH -> "reason_crash"
            ApplicationExitInfo.REASON_CRASH_NATIVE -> "reason_crash_native"
            ApplicationExitInfo.REASON_ANR -> "reason_anr"
            ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "reason_initialization_failure"
            ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "reason_permission_change"
            ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "reason_excessive_resource_usage"
            ApplicationExitInfo.REASON_USER_REQUESTED -> "reason_user_requested"
            ApplicationExitInfo.REASON_USER_STOPPED -> "reason_user_stopped"
            ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "reason_dependency_died"
            ApplicationExitInfo.REASON_OTHER -> "reason_other"
            else -> "reason_unknown"
        }
    }

    /**
     * A provider matches either by a regex on the exit description or by an exact reason code. Its
     * supplier is suspend and returns null when it has nothing to add.
     */
    data class ExitInfoProviderOBO(
        val pattern: Regex? = null,
        val reasonCode: Int? = null,
        val infoSupplier: suspend () -> String?
    )
}
