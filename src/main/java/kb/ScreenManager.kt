package kb

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import app.lifecycle.LifecycleCallbacksAdapter
import ext.currentApplication

/**
 * Keeps the screen on (FLAG_KEEP_SCREEN_ON) while asked to: the flag is set on every activity that resumes while
 * on, and cleared from each one that resumes after it was switched off.
 */
object ScreenManager : LifecycleCallbacksAdapter() {
    private var keepScreenOn = false
    private var registered = false

    fun setKeepScreenOn(keepScreenOn: Boolean) {
        this.keepScreenOn = keepScreenOn
        if (!registered) {
            currentApplication().registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (keepScreenOn) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
