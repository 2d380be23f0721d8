/*
 * Persists the app language entity as JSON in a single private SharedPreferences file that is not
 * tied to any user.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.AppLanguageLocalEntity
import app.bridge2.JsonBridge

/** Stored via [AppLanguageLocalEntity]. */
object AppLanguageLocalStore {
    fun prefsName(): String {
        return "AppLanguageLocalEntity"
    }

    fun load(): AppLanguageLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        // This is null when nothing has been saved yet, and the result then depends on how
        // JsonBridge handles null.
        val json = prefs.getString("JSON", null)
        return JsonBridge.fromJson<AppLanguageLocalEntity>(json, AppLanguageLocalEntity::class.java)
    }

    /**
     * Overwrites the whole entity; there is no field-level patch here.
     */
    fun save(entity: AppLanguageLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val e = prefs.edit()
        e.putString("JSON", JsonBridge.toJson(entity))
        e.apply()
    }
}
