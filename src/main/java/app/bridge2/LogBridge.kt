package app.bridge2

import util.LogWriter

/**
 * Writes text through LogWriter without any formatting or filtering.
 */
object LogBridge {
    private val delegate: LogWriter = LogWriter

    fun logMessage(text: String) {
        delegate.write(text)
    }
}
