/*
 * Caches the chat_database version in a private SharedPreferences file named after RdbLocalEntity,
 * as one JSON string under "JSON". It copies the value once from a legacy int key in the shared
 * DataStore. load passes the stored JSON to migrate, and set loads, patches and writes, so
 * migration always runs before a patch.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.RdbLocalEntity
import app.bridge2.JsonBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import storage.AppDataStore

object RdbLocalRepositoryImpl {
    private val storageName: String
        get() = RdbLocalEntity::class.java.simpleName

    /**
     * 读取 chat_database 版本号本地缓存。
     *
     * @return chat_database 版本号本地缓存实体。
     */
    suspend fun load(): RdbLocalEntity {
        val sp = AppEntry.getInstance().getSharedPreferences(storageName, Context.MODE_PRIVATE)
        return migrate(sp.getString("JSON", null))
    }

    /**
     * 保存 chat_database 版本号本地缓存。
     *
     * @param entity 待保存的 chat_database 版本号本地缓存实体。
     */
    suspend fun set(entity: RdbLocalEntity) {
        val old = load()
        val new = JsonBridge.patchObject(old, entity, RdbLocalEntity::class.java)
        new.write()
    }

    /**
     * 写入 chat_database 版本号本地缓存。
     */
    private fun RdbLocalEntity.write() {
        AppEntry.getInstance()
            .getSharedPreferences(storageName, Context.MODE_PRIVATE)
            .edit {
                putString("JSON", JsonBridge.toJson(this@write))
            }
    }

    /**
     * 从旧版 DataStore 缓存迁移 chat_database 版本号。
     *
     * @param jsonString chat_database 版本号本地缓存 JSON。
     * @return 可用的 chat_database 版本号本地缓存实体。
     */
    suspend fun migrate(jsonString: String?): RdbLocalEntity {
        val cache = JsonBridge.fromJson<RdbLocalEntity>(jsonString, RdbLocalEntity::class.java)
        // Only the migrated flag is checked here; the stored version value itself is not examined.
        if (cache?.migrated == true) return cache

        // A missing legacy key gives 0, and that 0 is still written as migrated, so later loads
        // stop reading DataStore.
        val oldVersion = readLegacyInt("chat_database_version", 0)
        val migrated = RdbLocalEntity(oldVersion, migrated = true)
        migrated.write()
        return migrated
    }

    /**
     * 读取旧版 DataStore Int 版本号。
     *
     * @param key 旧版版本号键。
     * @param default 旧版版本号默认值。
     * @return 旧版版本号。
     */
    private suspend fun readLegacyInt(key: String, default: Int): Int {
        val preferencesKey = intPreferencesKey(key)
        // There is no try/catch here, so DataStore read errors propagate through migrate to load
        // and set.
        return AppDataStore
            .instance
            .getSharedDataStore()
            .data
            .map { preferences ->
                preferences[preferencesKey] ?: default
            }
            .first()
    }
}
