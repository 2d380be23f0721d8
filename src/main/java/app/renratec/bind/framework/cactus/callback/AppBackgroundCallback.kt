/*
 * Sends background or foreground broadcasts and calls an optional listener with true for
 * background and false for foreground, based on an activity counter. Each constructor schedules
 * checkIdle one second later on AppHandler's handler, and checkIdle calls dispatchState only while
 * activityCount is zero. dispatchState prefers the weakly held context and falls back to the
 * strong one. It does nothing if there is no context or callbacks are disabled. The first
 * notification waits a further second, and notifications after it are sent immediately.
 */
package app.renratec.bind.framework.cactus.callback

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import broadcast.BroadcastActions
import handler.AppHandler
import java.lang.ref.WeakReference

class AppBackgroundCallback : Application.ActivityLifecycleCallbacks {

    private var context: Context? = null
    private var contextRef: WeakReference<Context>? = null
    private var listener: ((Boolean) -> Unit)? = null

    /**
     * Zero selects the background branch in dispatchState, and any other value selects the
     * foreground branch.
     */
    private var activityCount = 0
    /**
     * Set true once a foreground notification is issued so repeated dispatches don't resend it;
     * the zero-count branch resets it to false.
     */
    private var inBackground = false
    // The first notification is posted with a delay, later ones are sent at once.
    private var delayNotify = true
    /**
     * When false, dispatchState returns before sending anything; it is set only through
     * setCallbackEnabled.
     */
    private var callbackEnabled = true

    /**
     * With no context, dispatchState returns early, so the scheduled check sends nothing.
     */
    constructor() {
        listener = null
        AppHandler.getHandler().postDelayed({ checkIdle(this@AppBackgroundCallback) }, 1000L)
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, listener: ((Boolean) -> Unit)?) {
        this.context = context
        this.listener = listener
        AppHandler.getHandler().postDelayed({ checkIdle(this@AppBackgroundCallback) }, 1000L)
    }

    private fun dispatchState() {
        val currentContext = contextRef?.get() ?: context
        if (currentContext == null || !callbackEnabled) return

        if (activityCount == 0) {
            inBackground = false
            // delayNotify is cleared only inside the posted runnable, so two dispatches within
            // that second both post delayed notifications.
            if (delayNotify) {
                AppHandler.getHandler().postDelayed({
                    currentContext.sendBroadcast(Intent().setAction(BroadcastActions.ACTION_BACKGROUND))
                    listener?.invoke(true)
                    delayNotify = false
                }, 1000L)
            } else {
                currentContext.sendBroadcast(Intent().setAction(BroadcastActions.ACTION_BACKGROUND))
                listener?.invoke(true)
            }
            return
        }

        if (!inBackground) {
            inBackground = true
            if (delayNotify) {
                AppHandler.getHandler().postDelayed({
                    currentContext.sendBroadcast(Intent().setAction(BroadcastActions.ACTION_FOREGROUND))
                    listener?.invoke(false)
                    delayNotify = false
                }, 1000L)
            } else {
                currentContext.sendBroadcast(Intent().setAction(BroadcastActions.ACTION_FOREGROUND))
                listener?.invoke(false)
            }
        }
    }

    fun setCallbackEnabled(enabled: Boolean) {
        callbackEnabled = enabled
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Runs on the handler one second after construction and dispatches only if the count is
         * still zero at that time.
         */
        private fun checkIdle(callback: AppBackgroundCallback) {
            if (callback.activityCount == 0) {
                callback.dispatchState()
            }
        }
    }
}
