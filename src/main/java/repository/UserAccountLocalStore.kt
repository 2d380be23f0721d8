/*
 * Saves the account entity in a per-uid SharedPreferences file and records the last saved uid
 * under LAST_UID in the file for uid "default". load follows that pointer, so it returns the last
 * saved account even after UserHolder.selfUid changes.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.UserAccountLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

/**
 * UserAccountLocalEntity SharedPreferences。
 */
object UserAccountLocalStore {

    fun lastUid(): String {
        val lastPrefs = AppEntry.getInstance().getSharedPreferences(prefsName("default"), Context.MODE_PRIVATE)
        // getString is typed nullable, hence the second fallback. Before any save this returns
        // "default".
        return lastPrefs.getString("LAST_UID", "default") ?: "default"
    }

    fun prefsName(uid: String): String = "UserAccountLocalEntity" + uid

    /**
     * Reads the account recorded by the last save, not the current UserHolder.selfUid.
     */
    fun load(): UserAccountLocalEntity? {
        val uid = lastUid()
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(uid), Context.MODE_PRIVATE)
        val json = pref.getString("JSON", null)
        return JsonBridge.fromJson<UserAccountLocalEntity>(json, UserAccountLocalEntity::class.java)
    }

    fun save(entity: UserAccountLocalEntity) {
        // A null or blank selfUid is stored under "default", the same file that holds LAST_UID.
        // For example, selfUid "42" writes to UserAccountLocalEntity42 and sets LAST_UID to 42.
        var uid = UserHolder.selfUid.orEmpty()
        if (uid.isBlank()) {
            uid = "default"
        }
        // The entity is written before the pointer that names its file. Unlike the other stores,
        // save replaces the stored entity whole, with no patchObject merge.
        writeEntity(uid, entity)
        writeLastUid(uid)
    }

    fun writeEntity(uid: String, entity: UserAccountLocalEntity) {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(uid), Context.MODE_PRIVATE)
        pref.edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }

    fun writeLastUid(uid: String) {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName("default"), Context.MODE_PRIVATE)
        prefs.edit {
            putString("LAST_UID", uid)
        }
    }
}
