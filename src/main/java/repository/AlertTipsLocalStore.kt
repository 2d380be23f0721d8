/*
 * Keeps one alert-tips entity per user as JSON under the "JSON" key of a private SharedPreferences
 * file.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.AlertTipsLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

/** Per-user alert tips. Prefs name: "AlertTipsLocalEntity" + [UserHolder.getSelfUid]. */
object AlertTipsLocalStore {
    /**
     * The name is built again on every call, so once the user id changes, all methods use that
     * user's file.
     */
    fun prefsName(): String {
        return "AlertTipsLocalEntity" + UserHolder.selfUid
    }

    /**
     * Resets the store by writing a default entity instead of removing the key.
     */
    fun clear() {
        write(AlertTipsLocalEntity())
    }

    fun load(): AlertTipsLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = prefs.getString("JSON", null)
        return JsonBridge.fromJson<AlertTipsLocalEntity>(json, AlertTipsLocalEntity::class.java)
    }

    fun save(entity: AlertTipsLocalEntity) {
        write(entity)
    }

    /**
     * Replaces the whole stored entity; apply() updates memory at once and writes to disk in the
     * background.
     */
    fun write(entity: AlertTipsLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val e = prefs.edit()
        e.putString("JSON", JsonBridge.toJson(entity))
        e.apply()
    }
}
