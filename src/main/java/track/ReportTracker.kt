package track

import android.content.Context
import analytics.Analytics

/** A click reported from a screen: the event with the screen's name, in the app's event log. */
object ReportTracker {

    fun report(context: Context, event: String) {
        Analytics.track(event, "click", arrayOf("page" to context.javaClass.simpleName))
    }
}
