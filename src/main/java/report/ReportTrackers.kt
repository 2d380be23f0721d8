package report

import base.EventTracker

/** The View generation's event trackers, one per screen class. */
object ReportTrackers {
    fun of(page: Class<*>): EventTracker = EventTracker(page.simpleName)
}
