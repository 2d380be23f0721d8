/*
 * Loads and saves the auth entity, holding the sign key and token, as JSON in SharedPreferences.
 * Because load always goes through parse, any read can trigger the one-time copy from MMKV and a
 * write.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.AuthLocalEntity
import com.tencent.mmkv.MMKV
import app.bridge2.JsonBridge

/** Values not yet migrated are read from the "NetworkConfig" MMKV store. */
object AuthLocalStore {
    fun prefsName(): String {
        return "AuthLocalEntity"
    }

    /**
     * Never returns null, because parse rebuilds an entry that is missing or not flagged.
     */
    fun load(): AuthLocalEntity {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val raw = prefs.getString("JSON", null)
        return parse(raw)
    }

    /**
     * Loads first so that any pending migration finishes before JsonBridge.patchObject combines
     * the current entity with the new one.
     */
    fun save(entity: AuthLocalEntity) {
        val cur = load()
        write(JsonBridge.patchObject(cur, entity, AuthLocalEntity::class.java))
    }

    fun parse(raw: String?): AuthLocalEntity {
        val parsed = JsonBridge.fromJson<AuthLocalEntity>(raw, AuthLocalEntity::class.java)
        // Only an entry flagged as migrated is kept; any other stored fields are dropped and
        // rebuilt from MMKV.
        if (parsed?.migrated == true) return parsed

        val mmkv = MMKV.mmkvWithID("NetworkConfig")
        // Missing keys or a null MMKV instance give empty strings: for example, a stored token
        // "abc" with no signKey yields signKey "", token "abc", migrated true.
        val migrated =
            AuthLocalEntity(
                signKey = mmkv?.decodeString("signKey").orEmpty(),
                token = mmkv?.decodeString("token").orEmpty(),
                migrated = true,
            )
        // Storing the flag keeps later loads from reading MMKV again.
        write(migrated)
        return migrated
    }

    fun write(entity: AuthLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val e = prefs.edit()
        e.putString("JSON", JsonBridge.toJson(entity))
        e.apply()
    }
}
