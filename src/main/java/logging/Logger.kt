package logging

import android.util.Log

/**
 * The app's debug log (logcat, tag "Bind").
 */
class Logger private constructor() {

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun log(module: String, message: String) {
        Log.i(TAG, "[$module] $message")
    }

    companion object {
        private const val TAG = "Bind"
        private val instance = Logger()

        fun getInstance(): Logger = instance
    }
}
