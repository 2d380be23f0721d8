package app.bridge2

import kotlinx.coroutines.Job

import util.DelayTaskUtil

/**
 * scheduleTask returns the handle that cancelTask expects.
 */
object TaskBridge {
    private val delegate: DelayTaskUtil = DelayTaskUtil

    fun cancelTask(handle: Job) {
        delegate.cancel(handle)
    }

    /**
     * The handle is needed to cancel the task before delayMs has passed.
     */
    fun scheduleTask(delayMs: Long, task: suspend () -> Unit): Job =
        delegate.schedule(delayMs, task)
}
