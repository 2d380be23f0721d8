package app.renratec.bind.framework.log

import analytics.Analytics

/** A screen's events with their values, to the event log (analytics.Analytics). */
object Tracker {
    fun track(page: String, event: String, values: MutableMap<String, Any?>.() -> Unit = {}) {
        val params = mutableMapOf<String, Any?>().apply(values)
        Analytics.track(event, page, params.map { it.key to it.value }.toTypedArray())
    }
}
