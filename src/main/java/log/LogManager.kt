package log

import android.util.Log

/**
 * The app's log of the View-generation code: every level goes to android.util.Log under one tag.
 * The callers reach the one instance under several accessor names (get, getInstance, instance,
 * getLogger, logger).
 */
class LogManager private constructor() {

    fun d(vararg message: Any?) = write(Log.DEBUG, message)

    fun debug(vararg message: Any?) = write(Log.DEBUG, message)

    fun info(vararg message: Any?) = write(Log.INFO, message)

    fun log(vararg message: Any?) = write(Log.INFO, message)

    fun record(vararg message: Any?) = write(Log.INFO, message)

    fun report(vararg message: Any?) = write(Log.WARN, message)

    fun e(vararg message: Any?) = write(Log.ERROR, message)

    fun error(vararg message: Any?) = write(Log.ERROR, message)

    fun logThrowable(vararg message: Any?) = write(Log.ERROR, message)

    fun logError(vararg message: Any?) = write(Log.ERROR, message)

    fun recordError(vararg message: Any?) = write(Log.ERROR, message)

    fun recordException(vararg message: Any?) = write(Log.ERROR, message)

    private fun write(priority: Int, message: Array<out Any?>) {
        val text = message.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
        Log.println(priority, TAG, text)
    }

    companion object {
        private const val TAG = "LogManager"
        private val INSTANCE = LogManager()

        @JvmStatic
        fun get() = INSTANCE

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun instance() = INSTANCE

        @JvmStatic
        fun getLogger() = INSTANCE

        @JvmStatic
        fun logger() = INSTANCE
    }
}
