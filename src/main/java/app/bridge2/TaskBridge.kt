package app.bridge2

import vw.a2_2

import util.DelayTaskUtil

/**
 * scheduleTask returns the handle that cancelTask expects.
 */
object TaskBridge {
    private val delegate: DelayTaskUtil = DelayTaskUtil

    fun cancelTask(handle: a2_2) {
        delegate.cancel(handle)
    }

    /**
     * The handle is needed to cancel the task before delayMs has passed.
     */
    fun scheduleTask(delayMs: Long, task: suspend () -> Unit): a2_2 =
        delegate.schedule(delayMs, task)
}
