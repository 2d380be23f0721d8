/*
 * A RecyclerView that scrolls itself by posting a task to its own message queue every 16 ms.
 * Touching the view pauses the scrolling, and lifting the finger resumes it. startPolling and
 * stopPolling switch isRunning and post or remove the task. The task reposts itself only while
 * both isRunning and resumePending are true.
 */
package app.renratec.bind.module.bind_lover

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class AutoPollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    var isRunning = false
        private set
    /**
     * Set by startPolling and never cleared, so once polling has started, every touch release
     * restarts it.
     */
    private var resumePending = false
    private val pollIntervalMs = 16L
    private var pollTask = AutoPollTask(this)

    init {
        pollTask = AutoPollTask(this)
    }

    /**
     * Stopping first removes any pending post, so repeated calls never leave two chains of the
     * task running.
     */
    fun startPolling() {
        if (isRunning) {
            stopPolling()
        }
        resumePending = true
        isRunning = true
        postDelayed(pollTask, pollIntervalMs)
    }

    fun stopPolling() {
        isRunning = false
        removeCallbacks(pollTask)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isRunning) {
                    stopPolling()
                }
            }
            // Releasing or cancelling a touch resumes scrolling only if polling was started
            // before.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                if (resumePending) {
                    startPolling()
                }
            }
        }
        return super.onTouchEvent(e)
    }

    // 定时自动滚动任务
    private inner class AutoPollTask(reference: AutoPollRecyclerView) : Runnable {

        private val viewRef = WeakReference(reference)

        override fun run() {
            val view = viewRef.get()
            view?.apply {
                if (resumePending && isRunning) {
                    // Each tick moves 2 px on both axes, which at 16 ms per tick is about 125 px
                    // per second per axis.
                    scrollBy(2, 2)
                    postDelayed(pollTask, pollIntervalMs)
                }
            }
        }
    }

}
