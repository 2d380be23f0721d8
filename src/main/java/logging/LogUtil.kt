package logging

/** The app log as `LogUtil.logger()`: the same [AppLogger]. */
object LogUtil {
    fun logger(): AppLogger = AppLogger.get()
}
