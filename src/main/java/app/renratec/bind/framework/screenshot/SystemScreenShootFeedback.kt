/*
 * Watches for new screenshots and passes each reported file path to handlePath on the activity's
 * UI thread. The overrides b and c first run their super versions, then start or stop
 * ScreenShotManager watching, but only when the enabled setting is true. The overrides a and
 * onDestroy do nothing. The setting is read lazily and only once, so this instance keeps the first
 * value it sees.
 */
package app.renratec.bind.framework.screenshot

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ActivityUtils

import analytics.AnalyticsHub

import screenshot.ScreenShootFeedbackBase
import screenshot.ScreenShotListener
import screenshot.ScreenShotManager

class SystemScreenShootFeedback(context: Context, lifecycleOwner: LifecycleOwner) :
    ScreenShootFeedbackBase(context, lifecycleOwner), DefaultLifecycleObserver {
    // Whether screenshot feedback is switched on; read once on first use.
    private val enabled = lazy { AnalyticsHub.instance().settings().screenShotFeedbackEnabled().value }

    override fun a(owner: LifecycleOwner) = Unit

    override fun b(owner: LifecycleOwner) {
        super.b(owner)
        if (!enabled.value) return
        startListening()
    }

    override fun c(owner: LifecycleOwner) {
        super.c(owner)
        if (!enabled.value) return
        stopListening()
    }

    override fun onDestroy(owner: LifecycleOwner) = Unit


    private fun sendPath(path: String) {
        // When the context does not resolve to an activity, the safe call skips the block and the
        // path is dropped.
        ActivityUtils.getActivityByContext(context)?.runOnUiThread {
            handlePath(path)
        }
    }

    private fun startListening() {
        ScreenShotManager.instance.startWatching(context, object : ScreenShotListener.Callback {
            override fun onSuccess(path: String) {
                sendPath(path)
            }

            override fun onError(msg: String) {

            }
        })
    }

    private fun stopListening() {
        ScreenShotManager.instance.stopWatching()
    }
}
