package util

import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Tasks run once after a delay in the app scope; the returned Job cancels a task not yet run. */
object DelayTaskUtil {

    fun schedule(delayMs: Long, task: suspend () -> Unit): Job = AppEntry.scope.launch {
        delay(delayMs)
        task()
    }

    fun cancel(handle: Job) {
        handle.cancel()
    }
}
