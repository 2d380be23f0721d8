/*
 * Builds a new ActivityTracker on each call, for use as a lazy initializer.
 */
package app.lifecycle

object ActivityTrackerFactory: () -> ActivityTracker {

    override fun invoke(): ActivityTracker {
        return ActivityTracker()
    }
}
