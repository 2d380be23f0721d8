/*
 * Keeps a chat database password for each user UID in a private SharedPreferences file whose name
 * ends in that UID, stored as one JSON string under the key "JSON". It also copies the password
 * over from the legacy shared DataStore when needed. loadEntity reads the stored JSON and hands it
 * to migrate, which either returns the cached entity or looks up the legacy "chat_db_" + uid
 * string and, on a hit, writes a migrated entity through write. setWithUid runs loadEntity before
 * patching, so any pending migration finishes first. Each step logs only lengths and flags through
 * DebugReportBridge, never the password text.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.ChatLocalEntity
import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import app.bridge2.StringBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import storage.AppDataStore

object ChatLocalRepositoryImpl {
    /**
     * The legacy DataStore key is this prefix followed by the UID; the logs print only the prefix,
     * never the full key.
     */
    private const val OLD_CHAT_DATABASE_PREFIX = "chat_db_"

    /**
     * The UID is appended directly to the entity class's simple name, so uid "42" gives
     * "ChatLocalEntity42" and an empty UID gives the bare class name.
     */
    private fun storageName(uid: String): String = "${ChatLocalEntity::class.java.simpleName}$uid"

    /**
     * Every migration log line shares this category and title, so the whole flow can be filtered
     * together.
     */
    private fun logMigration(message: String) {
        DebugReportBridge.writeLog("本地数据库", "数据库密码迁移", message)
    }

    /**
     * 读取新聊天数据库密码缓存。
     *
     * @param uid 用户 UID。
     * @return 新聊天数据库密码缓存实体。
     */
    suspend fun loadEntity(uid: String): ChatLocalEntity {
        val sp = AppEntry.getInstance().getSharedPreferences(storageName(uid), Context.MODE_PRIVATE)
        // A missing key yields null, which migrate treats as having no new cache.
        val rawCacheJson = sp.getString("JSON", null)
        logMigration(
            "读取新密码缓存, uidEmpty:${StringBridge.isBlankText(uid)}, " +
                "storageNameLength:${storageName(uid).length}, jsonLength:${rawCacheJson?.length ?: 0}"
        )
        // Every load goes through migrate, so a read can itself write a migrated entity to
        // storage.
        return migrate(uid, rawCacheJson)
    }

    /**
     * 保存新聊天数据库密码缓存。
     *
     * @param uid 用户 UID。
     * @param entity 待保存的新聊天数据库密码缓存实体。
     */
    suspend fun setWithUid(uid: String, entity: ChatLocalEntity) {
        // Loading first means a pending legacy migration is written before the patch is applied.
        val old = loadEntity(uid)
        val new = JsonBridge.patchObject(old, entity, ChatLocalEntity::class.java)
        // The patched result replaces the whole stored JSON string.
        write(uid, new)
    }

    /**
     * 写入新聊天数据库密码缓存。
     *
     * @param uid 用户 UID。
     * @param entity 待写入的新聊天数据库密码缓存实体。
     */
    private fun write(uid: String, entity: ChatLocalEntity) {
        val sp = AppEntry.getInstance().getSharedPreferences(storageName(uid), Context.MODE_PRIVATE)
        val json = JsonBridge.toJson(entity)
        // The core-ktx edit helper applies asynchronously by default, so the value may not be on
        // disk yet when this returns.
        sp.edit {
            putString("JSON", json)
        }
        logMigration(
            "保存新密码缓存完成, uidEmpty:${StringBridge.isBlankText(uid)}, jsonLength:${json.length}, " +
                "passwordLength:${entity.password?.length ?: 0}, migrated:${entity.migrated}"
        )
    }

    /**
     * 从旧聊天数据库缓存迁移数据库密码。
     *
     * @param uid 用户 UID。
     * @param jsonString 新聊天数据库密码缓存 JSON。
     * @return 可用的新聊天数据库密码缓存实体。
     */
    suspend fun migrate(
        uid: String,
        jsonString: String?,
    ): ChatLocalEntity {
        // The cache may be null here; each later check uses safe calls to handle that case.
        val cache = JsonBridge.fromJson<ChatLocalEntity>(jsonString, ChatLocalEntity::class.java)
        val rawPassword = cache?.password ?: ""
        // The fast path needs both the migrated flag and a non-blank password; an entity marked
        // migrated but holding a blank password falls through and retries the legacy lookup.
        if (cache?.migrated == true && !StringBridge.isBlankText(rawPassword)) {
            logMigration(
                "已有新密码缓存, migrated:true, passwordLength:${rawPassword.length}"
            )
            return cache
        }

        logMigration(
            "开始迁移旧密码, uidEmpty:${StringBridge.isBlankText(uid)}, hasNewCache:${cache != null}, " +
                "migrated:${cache?.migrated}, newPasswordEmpty:${StringBridge.isBlankText(rawPassword)}"
        )

        // Without a UID there is no legacy key to read, and the empty entity returned here is not
        // written.
        if (StringBridge.isBlankText(uid)) {
            logMigration("迁移旧密码跳过, uid为空")
            return ChatLocalEntity("")
        }
        // For uid "42" the key is "chat_db_42"; a missing key returns the empty default.
        val oldPassword = readLegacyString("$OLD_CHAT_DATABASE_PREFIX$uid", "")
        if (StringBridge.isBlankText(oldPassword)) {
            logMigration(
                "迁移旧密码未命中, 返回现有缓存, hasNewCache:${cache != null}, " +
                    "newCachePasswordLength:${rawPassword.length}, newCacheMigrated:${cache?.migrated}, " +
                    "newCacheJsonLength:${jsonString?.length ?: 0}"
            )
            // Nothing is written on this path, so later loads repeat the legacy lookup until a
            // password is found.
            return cache ?: ChatLocalEntity("", migrated = false)
        }

        // The entity is built fresh from the legacy password rather than from the existing cache.
        val migrated = ChatLocalEntity(oldPassword, migrated = true)
        // Persisting the entity before returning lets the next load take the fast path.
        write(uid, migrated)
        logMigration(
            "迁移旧密码成功, source:$OLD_CHAT_DATABASE_PREFIX, passwordLength:${oldPassword.length}"
        )
        return migrated
    }

    /**
     * 读取旧版 DataStore String 数据库密码。
     *
     * @param key 旧版数据库密码键。
     * @param default 旧版数据库密码默认值。
     * @return 旧版数据库密码。
     */
    private suspend fun readLegacyString(key: String, default: String): String {
        return try {
            val preferencesKey = stringPreferencesKey(key)
            // first() takes the DataStore's current snapshot and then stops collecting.
            val value = AppDataStore
                .instance
                .getSharedDataStore()
                .data
                .map { preferences ->
                    preferences[preferencesKey] ?: default
                }
                .first()
            logMigration(
                "读取旧密码完成, source:$OLD_CHAT_DATABASE_PREFIX, keyLength:${key.length}, " +
                    "hit:${!StringBridge.isBlankText(value)}, passwordLength:${value.length}"
            )
            value
        } catch (throwable: Throwable) {
            logMigration(
                "读取旧密码异常, source:$OLD_CHAT_DATABASE_PREFIX, keyLength:${key.length}, " +
                    "errorType:${throwable::class.java.name}, errorMessage:${throwable.message ?: ""}"
            )
            // The failure is logged and then rethrown, so loadEntity and setWithUid pass DataStore
            // read errors on to their callers.
            throw throwable
        }
    }
}
