package tracking

import analytics.Analytics

/** Reports that the user reached the main screen (the end of the start-up route). */
object RouteTracker {

    fun report() {
        Analytics.track("route_main", "show")
    }
}
