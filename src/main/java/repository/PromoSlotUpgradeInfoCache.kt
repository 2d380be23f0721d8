/*
 * Keeps a PromoSlotUpgradeInfoLocalEntity as JSON in a preferences file named per user. save reads
 * the current value, merges the new entity over it with JsonBridge.patchObject and writes the
 * result, so it never stores the argument alone unless nothing was there.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.PromoSlotUpgradeInfoLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

internal object PromoSlotUpgradeInfoCache {
    /**
     * The name is rebuilt on each call. A null selfUid is interpolated as the text "null" rather
     * than replaced by a default.
     */
    private fun getPrefName(): String {
        // The file name carries UserHolder.selfUid, so switching accounts switches files and one
        // user never sees another's data.
        return "PromoSlotUpgradeInfoLocalEntity${UserHolder.selfUid}"
    }

    fun read(): PromoSlotUpgradeInfoLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        return JsonBridge.fromJson(prefs.getString("JSON", null), PromoSlotUpgradeInfoLocalEntity::class.java)
    }

    fun save(entity: PromoSlotUpgradeInfoLocalEntity) {
        // oldEntity comes from the same uid-specific file that write will target, because both
        // call getPrefName at the time they run.
        val oldEntity = read()
        write(JsonBridge.patchObject(oldEntity, entity, PromoSlotUpgradeInfoLocalEntity::class.java))
    }

    private fun write(entity: PromoSlotUpgradeInfoLocalEntity) {
        AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE).edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }
}
