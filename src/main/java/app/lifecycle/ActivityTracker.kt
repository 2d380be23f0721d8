/*
 * Keeps a lock-guarded list of weak references to activities, along with an observable
 * current-activity value that starts as null and uses ActivityNotEqual as its change test. track
 * and remove both go through scanActivities while holding the lock. Each scan drops references
 * whose activity was collected, so the list does not keep an activity alive.
 */
package app.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import observable.MutableValue
import observable.Value

class ActivityTracker {

    val mutableActivity = createActivityState()

    val activityFlow: Value<Activity?> = mutableActivity

    private val activities = mutableListOf<WeakReference<Activity>>()

    private val lock = ReentrantLock()

    fun track(activity: Activity) {
        lock.withLock {
            // Adds an activity only when it is not already tracked, so repeated calls leave a
            // single entry.
            if (!scanActivities(activity, removeTarget = false, finishAll = false)) {
                activities.add(WeakReference(activity))
            }
        }
    }

    // Walks the tracked activities newest first: with finishAll every entry is removed and finished,
    // otherwise cleared references are dropped and the result tells whether target is tracked
    // (removing it when removeTarget is set).
    fun scanActivities(target: Activity?, removeTarget: Boolean, finishAll: Boolean): Boolean {
        var result = false
        // Walking from the last index down lets removeAt(i) drop an entry without shifting the
        // entries still to be visited.
        for (i in activities.lastIndex downTo 0) {
            val reference = if (finishAll) {
                activities.removeAt(i)
            } else {
                activities[i]
            }
            if (finishAll) {
                reference.get().also { activity ->
                    activity?.finish()
                }
            } else {
                val activity = reference.get()
                if (activity == null) {
                    activities.removeAt(i)
                } else {
                    if (activity == target) {
                        if (removeTarget) {
                            activities.removeAt(i)
                        }
                        // The loop keeps going after a match, so cleared references further down
                        // are still pruned.
                        result = true
                    }
                }
            }
        }
        return result
    }

    fun createActivityState(): MutableValue<Activity?> {
        val state = MutableValue<Activity?>(null)
        state.setNotEqual(ActivityNotEqual)
        return state
    }

    /**
     * Returns true when the activity was found and removed. A null target matches nothing, because
     * cleared references are removed rather than compared.
     */
    fun remove(activity: Activity?): Boolean {
        return lock.withLock {
            scanActivities(activity, removeTarget = true, finishAll = false)
        }
    }
}
