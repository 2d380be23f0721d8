package rb

import android.util.Log

/** Tagged log lines of the earlier Compose generation, written to android.util.Log. */
object LogUtils {
    fun i(tag: String, message: Any?) {
        Log.i(tag, message.toString())
    }

    fun d(tag: String, message: Any?) {
        Log.d(tag, message.toString())
    }

    fun log(tag: String, message: Any?) {
        Log.i(tag, message.toString())
    }
}
