/*
 * Stores the speaker-mode setting as JSON in the SharedPreferences file VoicePlayLocalEntity, and
 * carries an older MMKV value into it on first read. load always returns an entity, because
 * parseSpeakerMode either uses the stored one or builds, writes and returns a migrated one. Since
 * save calls load first, a first save can write twice: once for the migration, then the merged
 * result.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.SpeakerModeLocalEntity
import com.tencent.mmkv.MMKV
import app.bridge2.JsonBridge

/**
 * VoicePlayLocalEntity SharedPreferences.
 */
object SpeakerModeLocalStore {

    fun prefsName(): String = "VoicePlayLocalEntity"

    fun load(): SpeakerModeLocalEntity {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = pref.getString("JSON", null)
        return parseSpeakerMode(json)
    }

    fun save(entity: SpeakerModeLocalEntity) {
        val current = load()
        val merged = JsonBridge.patchObject(current, entity, SpeakerModeLocalEntity::class.java)
        writeEntity(merged)
    }

    fun writeEntity(entity: SpeakerModeLocalEntity) {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        pref.edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }

    fun parseSpeakerMode(jsonString: String?): SpeakerModeLocalEntity {
        val entity = JsonBridge.fromJson<SpeakerModeLocalEntity>(jsonString, SpeakerModeLocalEntity::class.java)
        // A stored entity whose migrated flag is not true is discarded here, isSpeakerMode
        // included, and rebuilt from MMKV.
        if (entity != null && entity.migrated == true) {
            return entity
        }
        // Not migrated yet: take the old MMKV setting and store it here
        val mmkv = MMKV.mmkvWithID("voice_play_config")
        // A missing MMKV instance or key falls back to true. For example, a fresh install yields
        // isSpeakerMode=true, migrated=true, and later reads take the early return.
        val speakerMode = mmkv?.decodeBool("mIsSpeakerMode", true) ?: true
        return SpeakerModeLocalEntity(
            isSpeakerMode = speakerMode,
            migrated = true
        ).also { writeEntity(it) }
    }
}
