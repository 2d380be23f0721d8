/*
 * Stores the login state entity as JSON in SharedPreferences and seeds it once from the "account"
 * MMKV flag. Load always goes through parse, and both merge and the first load end in a save, so
 * reading can also write.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.UserLoginLocalEntity
import app.bridge2.JsonBridge
import com.tencent.mmkv.MMKV

object UserLoginLocalStore {
    fun prefsName(): String {
        return "UserLoginLocalEntity"
    }

    /** Login flag kept in the "account" key-value store, used when the entity has not been migrated yet. */
    fun isLoggedIn(): Boolean = accountStore()?.decodeBool("is_login", false) == true

    /**
     * When MMKV returns no instance this is null, and isLoggedIn then reports false.
     */
    fun accountStore(): MMKV? = MMKV.mmkvWithID("account")

    /**
     * Never returns null, because parse rebuilds and saves an entry that is missing or not
     * flagged.
     */
    fun load(): UserLoginLocalEntity {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val raw = prefs.getString("JSON", null)
        return parse(raw)
    }

    fun save(entity: UserLoginLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val e = prefs.edit()
        e.putString("JSON", JsonBridge.toJson(entity))
        e.apply()
    }

    /**
     * Goes through load, so any pending migration is saved before the patch is applied and saved
     * again.
     */
    fun merge(patch: UserLoginLocalEntity) {
        val cur = load()
        save(JsonBridge.patchObject(cur, patch, UserLoginLocalEntity::class.java))
    }

    fun parse(raw: String?): UserLoginLocalEntity {
        val parsed = JsonBridge.fromJson<UserLoginLocalEntity>(raw, UserLoginLocalEntity::class.java)
        if (parsed?.migrated == true) return parsed

        // Either source counts: a true "is_login" flag or an isLogin already in the JSON marks the
        // user as logged in.
        val legacyLogin = isLoggedIn() || parsed?.isLogin == true
        // Only these fields carry over: for example, null raw with is_login true gives isLogin
        // true, pendingBindPhone false, isPrivacyAgreementConfirmed false, migrated true.
        val migrated =
            UserLoginLocalEntity(
                isLogin = legacyLogin,
                migrated = true,
                pendingBindPhone = parsed?.pendingBindPhone == true,
                isPrivacyAgreementConfirmed = parsed?.isPrivacyAgreementConfirmed == true,
            )
        save(migrated)
        return migrated
    }
}
