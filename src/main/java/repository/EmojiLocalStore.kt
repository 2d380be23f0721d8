package repository

import android.content.Context
import app.bridge2.JsonBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.EmojiLocalEntity
import state.UserHolder

object EmojiLocalStore {
    fun loadEntity(): EmojiLocalEntity? {
        val preferences = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        return JsonBridge.fromJson(preferences.getString("JSON", null), EmojiLocalEntity::class.java)
    }

    /**
     * Loads the stored entity first so the incoming fields are merged into it before writing; no
     * stored value passes null to patchObject.
     */
    fun mergeAndSave(entity: EmojiLocalEntity) { writeEntity(JsonBridge.patchObject(loadEntity(), entity, EmojiLocalEntity::class.java)) }

    fun writeEntity(emojiLocalEntity: EmojiLocalEntity) { AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE).edit().putString("JSON", JsonBridge.toJson(emojiLocalEntity)).apply() }

    /**
     * The file name includes UserHolder.selfUid, so each account keeps its own emoji entity and
     * switching users switches files.
     */
    fun prefsName(): String = "EmojiLocalEntity" + UserHolder.selfUid
}
