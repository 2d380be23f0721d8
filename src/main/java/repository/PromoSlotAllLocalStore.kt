/*
 * Caches the promo slot entity as JSON in a private SharedPreferences file for each user,
 * combining new data with the stored entity on save.
 */
package repository

import android.content.Context
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.PromoSlotAllLocalEntity
import app.bridge2.JsonBridge
import state.UserHolder

/** Per-user promo slot cache. Prefs name: "PromoSlotAllLocalEntity" + [UserHolder.getSelfUid]. */
object PromoSlotAllLocalStore {
    /**
     * Built again on each call, so a change of user id moves every later read and write to another
     * file.
     */
    fun prefsName(): String {
        return "PromoSlotAllLocalEntity" + UserHolder.selfUid
    }

    /**
     * Null is possible when no JSON has been stored for the current user.
     */
    fun load(): PromoSlotAllLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = prefs.getString("JSON", null)
        return JsonBridge.fromJson<PromoSlotAllLocalEntity>(json, PromoSlotAllLocalEntity::class.java)
    }

    /**
     * Reads the current entity, which may be null, and lets JsonBridge.patchObject combine it with
     * the incoming one before writing.
     */
    fun save(entity: PromoSlotAllLocalEntity) {
        val cur = load()
        write(JsonBridge.patchObject(cur, entity, PromoSlotAllLocalEntity::class.java))
    }

    /**
     * Unlike save, this replaces the stored JSON with the given entity without combining the two.
     */
    fun write(entity: PromoSlotAllLocalEntity) {
        val prefs = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val e = prefs.edit()
        e.putString("JSON", JsonBridge.toJson(entity))
        e.apply()
    }
}
