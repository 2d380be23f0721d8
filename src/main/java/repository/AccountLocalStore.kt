/*
 * Keeps one AccountLocalEntity per user in SharedPreferences; for example, selfUid "42" uses the
 * file "AccountLocalEntity42". load reads the stored JSON and passes it to parseOrCreate. That
 * method returns an already migrated entity as it is, or else builds and saves a new migrated one.
 * update loads, merges a patch and saves.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.AccountLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

/**
 * AccountLocalEntity 的 SharedPreferences 存取：prefs 名为 "AccountLocalEntity" 加当前用户标识，序列化为 JSON 后以单 key "JSON" 存储。
 * 首次读取做一次性迁移：从 bind_anniversary_prefs 拷入 lastShownDate。
 */
object AccountLocalStore {

    /**
     * Evaluated on every call, so reads and writes follow UserHolder.selfUid when the account
     * changes.
     */
    fun getPrefsName(): String = "AccountLocalEntity" + UserHolder.selfUid

    fun load(): AccountLocalEntity {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        val json = prefs.getString("JSON", null)
        return parseOrCreate(json)
    }

    fun parseOrCreate(jsonString: String?): AccountLocalEntity {
        val parsed = JsonBridge.fromJson<AccountLocalEntity>(jsonString, AccountLocalEntity::class.java)
        // A null, unparsable or unmigrated value falls through, and only the legacy date is
        // carried into the new entity.
        if (parsed?.migrated == true) return parsed
        val legacy = AppEntry.getInstance().getSharedPreferences("bind_anniversary_prefs", Context.MODE_PRIVATE)
            .getString("last_shown_date", null)
        val migrated = AccountLocalEntity(anniversary = legacy, migrated = true)
        // Saving now makes the next load return early instead of migrating again.
        save(migrated)
        return migrated
    }

    /**
     * 将 patch 合并进当前实体，标记为已迁移后保存。
     */
    fun update(patch: AccountLocalEntity) {
        val prev = load()
        var merged = JsonBridge.patchObject(prev, patch, AccountLocalEntity::class.java)
        // apply returns the same object, so this line only sets the flag.
        merged = merged.apply { migrated = true }
        save(merged)
    }

    fun save(entity: AccountLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        prefs.edit().putString("JSON", JsonBridge.toJson(entity)).apply()
    }
}
