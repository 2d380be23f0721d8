package base

import android.util.Log

/**
 * Event reports of a View-generation screen (page shows, clicks): each event, with its result or
 * values, is written to the log under the screen's name.
 */
class EventTracker(private val page: String) {

    fun track(event: String, result: Any? = null) {
        Log.i("EventTracker", if (result == null) "$page: $event" else "$page: $event $result")
    }

    fun report(event: String) = track(event)

    fun event(event: String) = track(event)

    fun logEvent(event: String, params: MutableMap<String, Any?>.() -> Unit = {}) {
        track(event, mutableMapOf<String, Any?>().apply(params))
    }
}
