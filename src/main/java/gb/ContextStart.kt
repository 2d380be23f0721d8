/*
 * Starts an activity from any Context without throwing. A null intent, or any exception from
 * startActivity, gives false and the error is logged; success gives true.
 */
package gb

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import logging.AppLogger

fun Context.startActivitySafely(intent: Intent?): Boolean {
    return tryStartActivity(intent, null)
}

//安全的activity启动
fun Context.tryStartActivity(intent: Intent?, options: Bundle?): Boolean {
    intent ?: return false
    return runCatching {
        // Outside an Activity there is no task to join, so NEW_TASK is required.
        if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent,options)
        true
    }.getOrElse {
        AppLogger.getInstance().error(it)
        false
    }
}
