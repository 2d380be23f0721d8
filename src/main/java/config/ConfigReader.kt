package config

import android.annotation.SuppressLint
import android.content.Context

/** Reads the app's configured numbers from its resources. */
object ConfigReader {

    /** The safe watch display notification id; null when the app has none configured. */
    @SuppressLint("DiscouragedApi")
    fun readInt(context: Context): Int? {
        val id = context.resources.getIdentifier("safe_watch_display_notification_id", "integer", context.packageName)
        return if (id == 0) null else context.resources.getInteger(id)
    }
}
