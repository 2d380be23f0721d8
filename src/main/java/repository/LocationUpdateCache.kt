/*
 * Caches one LocationUpdateEntity as JSON in a SharedPreferences file whose name is built from
 * UserHolder.selfUid at each read and write. save overwrites the stored value with no merge.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.bridge2.JsonBridge

internal object LocationUpdateCache {

    private fun getPrefName(): String {
        // The file name is recomputed on every call, so a change of selfUid moves reads and writes
        // to a different file. A null or blank uid falls back to "LocationUpdateEntitydefault".
        val email = state.UserHolder.selfUid
        return "LocationUpdateEntity${if (email.isNullOrBlank()) "default" else email}"
    }

    fun read(): app.renratec.bind.repository.entity.LocationUpdateEntity? {
        val prefName = getPrefName()
        val prefs = AppEntry.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val cachedContent = prefs.getString("JSON", null)
        return JsonBridge.fromJson(cachedContent, app.renratec.bind.repository.entity.LocationUpdateEntity::class.java)
    }

    fun save(entity: app.renratec.bind.repository.entity.LocationUpdateEntity) {
        write(entity)
    }

    private fun write(entity: app.renratec.bind.repository.entity.LocationUpdateEntity) {
        val prefName = getPrefName()
        AppEntry.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }
}
