package monitor

import android.util.Log

/** Records app events worth following (the crash report screen being shown) in the log. */
object AppMonitor {
    fun onCrashReportShown() {
        Log.i("AppMonitor", "crash report shown")
    }
}
