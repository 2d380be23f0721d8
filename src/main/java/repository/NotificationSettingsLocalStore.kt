/*
 * Persists a single NotificationSettingsLocalEntity as JSON under the key "JSON" in a
 * SharedPreferences file with a fixed name, so one value is shared by every account on the device.
 * load parses the stored string and has a nullable result. save passes the stored value and the
 * new one through JsonBridge.patchObject before writing, while writeEntity overwrites the value
 * whole.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.NotificationSettingsLocalEntity
import app.bridge2.JsonBridge

/**
 * NotificationSettingsLocalEntity SharedPreferences.
 */
object NotificationSettingsLocalStore {

    fun prefsName(): String = "NotificationSettingsLocalEntity"

    fun load(): NotificationSettingsLocalEntity? {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = pref.getString("JSON", null)
        return JsonBridge.fromJson<NotificationSettingsLocalEntity>(json, NotificationSettingsLocalEntity::class.java)
    }

    fun save(entity: NotificationSettingsLocalEntity) {
        // current is null before the first write, and patchObject receives it as is.
        val current = load()
        val merged = JsonBridge.patchObject(current, entity, NotificationSettingsLocalEntity::class.java)
        writeEntity(merged)
    }

    fun writeEntity(entity: NotificationSettingsLocalEntity) {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        pref.edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }
}
