/*
 * Stores a PushTokenLocalEntity as JSON in SharedPreferences. The first read that finds no entity
 * flagged migrated rebuilds one from the MMKV store "push_token_config" and writes it back, so
 * read can write. save first reads, which may migrate, and then merges the new entity over that
 * result with patchObject before writing.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.PushTokenLocalEntity
import com.tencent.mmkv.MMKV
import app.bridge2.JsonBridge

internal object PushTokenCache {
    fun getPrefName(): String {
        return "PushTokenLocalEntity"
    }

    fun read(): PushTokenLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        return parseEntity(prefs.getString("JSON", null))
    }

    fun save(entity: PushTokenLocalEntity) {
        val oldEntity = read()
        write(JsonBridge.patchObject(oldEntity, entity, PushTokenLocalEntity::class.java))
    }

    private fun write(entity: PushTokenLocalEntity) {
        AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE).edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }

    private fun parseEntity(jsonString: String?): PushTokenLocalEntity? {
        val cached = JsonBridge.fromJson<PushTokenLocalEntity>(jsonString, PushTokenLocalEntity::class.java)
        // Only an entity flagged migrated is returned as it is. A null result or an unflagged
        // entity falls through to a rebuild from MMKV, which replaces whatever fields were cached.
        if (cached?.migrated == true) return cached
        val prefs = MMKV.mmkvWithID("push_token_config")
        // Absent MMKV values become an empty string and false, so a rebuilt entity is always
        // produced even when the old store has nothing.
        val token = prefs?.decodeString("manufacturerPushToken").orEmpty()
        val uploaded = prefs?.decodeBool("hasUploadManufacturerToken") ?: false
        // uploadedManufacturerToken copies the token only when the upload flag is true. When the
        // flag is false it is null.
        val migrated = PushTokenLocalEntity(
            manufacturerPushToken = token,
            hasUploadManufacturerToken = uploaded,
            uploadedManufacturerToken = if (uploaded) token else null,
            migrated = true,
        )
        // Saving this entity with migrated = true makes later reads take the early return instead
        // of reading MMKV again.
        write(migrated)
        return migrated
    }
}
