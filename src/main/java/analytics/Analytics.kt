package analytics

import android.util.Log

/**
 * The View generation's event reports (page shows, clicks, methods): each event, with its type and
 * values, is written to the log under the tag "Analytics". The callers reach it under several names
 * (track, trackEvent, logEvent, reportEvent, event, onEvent, trackMethod, page…).
 */
object Analytics {

    private const val TAG = "Analytics"

    fun track(
        event: String,
        type: String = "",
        params: Array<out Pair<String, Any?>> = emptyArray(),
        suppressMinorEvent: Boolean = false,
        realTime: Boolean = false,
    ) {
        val values = if (params.isEmpty()) "" else params.joinToString(prefix = " {", postfix = "}") { "${it.first}=${it.second}" }
        val flags = (if (suppressMinorEvent) " minor" else "") + (if (realTime) " realtime" else "")
        Log.i(TAG, "$event [$type]$values$flags")
    }

    fun track(event: String, type: String, param: Pair<String, Any?>, vararg more: Pair<String, Any?>) =
        track(event, type, arrayOf(param, *more))

    fun trackEvent(
        event: String,
        type: String = "",
        params: Array<out Pair<String, Any?>> = emptyArray(),
        realTime: Boolean = false,
    ) = track(event, type, params, realTime = realTime)

    fun trackMethod(event: String, type: String, vararg params: Pair<String, Any?>) = track(event, type, params)

    fun logEvent(
        event: String,
        type: String = "",
        params: Array<out Pair<String, Any?>> = emptyArray(),
        suppressMinorEvent: Boolean = false,
    ) = track(event, type, params, suppressMinorEvent)

    fun reportEvent(event: String, type: String = "") = track(event, type)

    fun event(event: String, type: String = "") = track(event, type)

    fun onEvent(event: String, type: String = "") = track(event, type)

    fun page(name: String) = track("page", "show", arrayOf("name" to name))

    fun pageStart(name: String) = track("page_start", "show", arrayOf("name" to name))

    fun pageStop(name: String) = track("page_stop", "show", arrayOf("name" to name))

    /** A screen came to the front. */
    fun onPageResume() = track("page_resume", "show")
}
