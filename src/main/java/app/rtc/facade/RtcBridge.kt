/*
 * Forwards release to the shared CrashMonitor object, exposing only that call.
 */
package app.rtc.facade

import ra.CrashMonitor

object RtcBridge {
    private val crashMonitor = CrashMonitor

    fun release() {
        crashMonitor.release()
    }
}
