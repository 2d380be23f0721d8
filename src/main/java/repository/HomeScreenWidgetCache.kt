/*
 * Keeps one HomeScreenWidgetModel as JSON under a single key in a private SharedPreferences file.
 * read, save and clear all work on that same file and key.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.home.map.HomeScreenWidgetModel
import app.renratec.bind.app.AppEntry
import app.bridge2.JsonBridge

internal object HomeScreenWidgetCache {
    private const val PREFS_NAME = "HomeScreenWidgetRemoteCache"
    private const val KEY_JSON = "tkt.external.home.screen.widget.remote.json"

    fun read(): HomeScreenWidgetModel? {
        val prefs = AppEntry.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return JsonBridge.fromJson(prefs.getString(KEY_JSON, null), HomeScreenWidgetModel::class.java)
    }

    /**
     * Replaces the whole stored model with no merge. edit() without commit applies the change
     * asynchronously.
     */
    fun save(model: HomeScreenWidgetModel) {
        val json = JsonBridge.toJson(model)
        AppEntry.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit() {
            putString(KEY_JSON, json)
        }
    }

    /**
     * Removes only the key and leaves the preferences file in place.
     */
    fun clear() {
        AppEntry.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit() {
            remove(KEY_JSON)
        }
    }
}
