package foreground

import logging.AppLogger

/** Whether the app runs in the background; the main screen reports false when it comes to the front. */
object ForegroundHelper {

    @Volatile
    private var background = true

    fun update(isBackground: Boolean) {
        if (background != isBackground) AppLogger.log("app in ${if (isBackground) "background" else "foreground"}")
        background = isBackground
    }
}
