package lifecycle

import android.util.Log

/** Where the keep-alive service reports its end; [isServiceStopped] tells whether it is down. */
object ServiceLifecycle {
    @Volatile
    var isServiceStopped: Boolean = false
        private set

    fun notifyServiceStopped() {
        isServiceStopped = true
        Log.i("ServiceLifecycle", "keep-alive service stopped")
    }
}
