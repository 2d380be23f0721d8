/*
 * Keeps one HttpHostLocalEntity as JSON under key "JSON" in a private SharedPreferences file. save
 * replaces the stored value outright, with no merge with the previous entity.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.HttpHostLocalEntity
import app.bridge2.JsonBridge

internal object HttpHostCache {
    fun getPrefName(): String {
        return "HttpHostLocalEntity"
    }

    fun read(): HttpHostLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        return JsonBridge.fromJson(prefs.getString("JSON", null), HttpHostLocalEntity::class.java)
    }

    fun save(entity: HttpHostLocalEntity) {
        write(entity)
    }

    private fun write(entity: HttpHostLocalEntity) {
        // commit = true writes synchronously, so the new value is on disk before save returns,
        // unlike the asynchronous apply used by the other caches here.
        AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE).edit(commit = true) {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }
}
