package util

import kotlinx.coroutines.delay as suspendFor

/** Runs a callback after a pause, without blocking the caller's thread. */
object DelayUtil {

    suspend fun delay(delayMs: Long, callback: suspend () -> Unit) {
        suspendFor(delayMs)
        callback()
    }
}
