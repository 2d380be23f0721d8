/*
 * Keeps a PromoSlotBannerLocalEntity as JSON in a preferences file named per user. save is a
 * read-merge-write: it loads the current entity, lets JsonBridge.patchObject combine it with the
 * new one, and stores the result.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.PromoSlotBannerLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

internal object PromoSlotBannerCache {
    /**
     * The name is rebuilt on each call. A null selfUid is interpolated as the text "null", with no
     * fallback like the one in LocationUpdateCache.
     */
    private fun getPrefName(): String {
        // The file name carries UserHolder.selfUid, so each account reads and writes its own banner
        // cache.
        return "PromoSlotBannerLocalEntity${UserHolder.selfUid}"
    }

    fun read(): PromoSlotBannerLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        return JsonBridge.fromJson(prefs.getString("JSON", null), PromoSlotBannerLocalEntity::class.java)
    }

    fun save(entity: PromoSlotBannerLocalEntity) {
        // The merge base comes from the current uid's file. It is null when read finds nothing,
        // and patchObject then gets null as its base.
        val oldEntity = read()
        write(JsonBridge.patchObject(oldEntity, entity, PromoSlotBannerLocalEntity::class.java))
    }

    private fun write(entity: PromoSlotBannerLocalEntity) {
        AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE).edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }
}
