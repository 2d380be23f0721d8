package log

/** The View generation's error log, written through the app's log. */
object Logger {
    fun error(message: String) = LogManager.get().error(message)
}
