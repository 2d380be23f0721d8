/*
 * Persists one PhoneStatusReceiverLocalEntity as JSON under the key "JSON" in a private
 * SharedPreferences file with a fixed name. saveEntity delegates to writeEntity, which replaces
 * the whole stored value. loadEntity passes null to fromJson when nothing is stored.
 */
package repository

import android.content.Context
import app.bridge2.JsonBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.PhoneStatusReceiverLocalEntity

object PhoneStatusReceiverLocalStore {

    fun loadEntity(): PhoneStatusReceiverLocalEntity? {
        val preferences = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = preferences.getString("JSON", null)
        return JsonBridge.fromJson<PhoneStatusReceiverLocalEntity>(json, PhoneStatusReceiverLocalEntity::class.java)
    }

    fun saveEntity(entity: PhoneStatusReceiverLocalEntity) {
        writeEntity(entity)
    }

    fun writeEntity(entity: PhoneStatusReceiverLocalEntity) {
        val preferences = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        preferences.edit().putString("JSON", JsonBridge.toJson(entity)).apply()
    }

    fun prefsName(): String = "PhoneStatusReceiverLocalEntity"
}
