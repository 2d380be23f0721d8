/*
 * Keeps one UserEventPendingLocalEntity as JSON under the key "JSON" in a private
 * SharedPreferences file with a fixed name. saveEntity overwrites the whole value.
 */
package repository

import android.content.Context
import app.bridge2.JsonBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.UserEventPendingLocalEntity

object UserEventPendingStore {
    fun loadEntity(): UserEventPendingLocalEntity? {
        val preferences = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = preferences.getString("JSON", null)
        return JsonBridge.fromJson<UserEventPendingLocalEntity>(json, UserEventPendingLocalEntity::class.java)
    }

    fun saveEntity(entity: UserEventPendingLocalEntity) {
        val preferences = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        // commit() writes to disk synchronously on the calling thread, and its Boolean result is
        // ignored here.
        preferences.edit().putString("JSON", JsonBridge.toJson(entity)).commit()
    }

    fun prefsName(): String = "UserEventPendingLocalEntity"
}
