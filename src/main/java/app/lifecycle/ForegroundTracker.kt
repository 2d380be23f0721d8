/*
 * Activity callbacks that count started activities to flip the application's foreground flag. They
 * also keep the tracker's current activity and activity list up to date, reaching everything
 * through BaseApplication.requireInstance.
 */
package app.lifecycle

import android.app.Activity
import android.os.Bundle

class ForegroundTracker : LifecycleCallbacksAdapter() {

    private var startedCount: Int = 0

    override fun onActivityStarted(activity: Activity) {
        // The flag becomes true only when the first activity starts; a second started activity
        // leaves it alone.
        if (startedCount == 0) {
            BaseApplication.requireInstance().foregroundState.value = true
        }
        startedCount += 1
        BaseApplication.requireInstance().activityTracker.mutableActivity.value = activity
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        startedCount -= 1
        // The flag goes false only when the last started activity stops.
        if (startedCount == 0) {
            BaseApplication.requireInstance().foregroundState.value = false
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        BaseApplication.requireInstance().activityTracker.track(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        BaseApplication.requireInstance().activityTracker.mutableActivity.value = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the current activity only if it is the one being destroyed, then removes it from
        // the tracked list.
        if (BaseApplication.requireInstance().activityTracker.activityFlow.value == activity) {
            BaseApplication.requireInstance().activityTracker.mutableActivity.value = null
        }
        BaseApplication.requireInstance().activityTracker.remove(activity)
    }
}
