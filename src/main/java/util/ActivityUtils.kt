package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import logging.AppLogger

/** Starts a screen from any context; false when no activity takes the intent. */
object ActivityUtils {

    fun startActivity(context: Context, intent: Intent): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AppLogger.getInstance().error(e)
            false
        }
    }
}
