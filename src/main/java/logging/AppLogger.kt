package logging

import android.util.Log

/** The app's log: every level goes to android.util.Log under one tag. */
class AppLogger private constructor() {

    fun info(vararg message: Any?) = write(Log.INFO, message)

    fun log(vararg message: Any?) = write(Log.INFO, message)

    fun warn(vararg message: Any?) = write(Log.WARN, message)

    fun error(vararg message: Any?) = write(Log.ERROR, message)

    private fun write(priority: Int, message: Array<out Any?>) {
        val text = message.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
        Log.println(priority, TAG, text)
    }

    companion object {
        private const val TAG = "AppLogger"
        private val INSTANCE = AppLogger()

        fun get() = INSTANCE

        fun getInstance() = INSTANCE

        fun instance() = INSTANCE

        fun log(vararg message: Any?) = INSTANCE.log(*message)

        @Volatile
        private var headerWritten = false

        /** Opens the log of a run with the device and system it runs on (once per process). */
        fun setup() {
            if (headerWritten) return
            headerWritten = true
            INSTANCE.info("log start:", android.os.Build.MANUFACTURER, android.os.Build.MODEL, "Android", android.os.Build.VERSION.RELEASE)
        }
    }
}
