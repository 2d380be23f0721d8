/*
 * Keeps one MqttIdentityLocalEntity per user as a JSON string under the key "JSON" in a
 * SharedPreferences file named by prefsName(). save reads what is stored, passes it together with
 * the new entity to JsonBridge.patchObject, and writes the result. writeEntity replaces the stored
 * value outright, and clear drops it. Every method calls prefsName() again, so the file used
 * follows UserHolder.selfUid at the moment of the call.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.MqttIdentityLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

object MqttIdentityLocalStore {

    /**
     * The file name includes the current UserHolder.selfUid, so each account keeps its own identity,
     * and a changed email reads and writes a different file.
     */
    fun prefsName(): String = "MqttIdentityLocalEntity" + UserHolder.selfUid

    /**
     * If selfUid is null, Kotlin string concatenation makes the file name
     * MqttIdentityLocalEntitynull.
     */
    fun load(): MqttIdentityLocalEntity? {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = pref.getString("JSON", null)
        return JsonBridge.fromJson<MqttIdentityLocalEntity>(json, MqttIdentityLocalEntity::class.java)
    }

    fun save(entity: MqttIdentityLocalEntity) {
        val current = load()
        val merged = JsonBridge.patchObject(current, entity, MqttIdentityLocalEntity::class.java)
        writeEntity(merged)
    }

    /**
     * Only the JSON key in the current user's file is removed; files for other uids keep their
     * entries.
     */
    fun clear() {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        pref.edit {
            remove("JSON")
        }
    }

    fun writeEntity(entity: MqttIdentityLocalEntity) {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        // The core-ktx edit block applies with apply() by default, so the change is visible in
        // memory at once and written to disk later.
        pref.edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }
}
