package startup

import android.app.Activity
import logging.AppLogger

/** What the first screen needs before it sets itself up: the log of this run, opened with its device header. */
object AppInitializer {

    fun init(activity: Activity) {
        AppLogger.setup()
        AppLogger.log("start: ${activity.javaClass.simpleName}")
    }
}
