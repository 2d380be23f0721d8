/*
 * Keeps a single RemoteConfigLocalEntity as JSON in SharedPreferences, where save replaces the
 * whole stored value.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.RemoteConfigLocalEntity
import app.bridge2.JsonBridge

/**
 * RemoteConfigLocalEntity 的 SharedPreferences 存取：序列化为 JSON 后以单 key "JSON" 存储。
 */
object RemoteConfigLocalStore {

    /**
     * The name has no user part, so every account on the device shares this one entry.
     */
    fun getPrefsName(): String = "RemoteConfigLocalEntity"

    /**
     * Returns null when nothing has been saved yet; unlike AccountLocalStore, no default entity is
     * created or saved.
     */
    fun load(): RemoteConfigLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        val json = prefs.getString("JSON", null)
        return JsonBridge.fromJson<RemoteConfigLocalEntity>(json, RemoteConfigLocalEntity::class.java)
    }

    fun save(entity: RemoteConfigLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        prefs.edit().putString("JSON", JsonBridge.toJson(entity)).apply()
    }
}
