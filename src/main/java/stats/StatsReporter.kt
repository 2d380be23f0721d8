package stats

import analytics.Analytics

/** The View generation's statistics events, reported through the app's analytics log. */
object StatsReporter {
    fun report(event: String, type: String, vararg params: Pair<String, Any?>) = Analytics.track(event, type, params)
}
