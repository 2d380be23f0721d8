/*
 * Reads and updates one BackgroundLifecycleLocalEntity kept in a private SharedPreferences file.
 * Both public calls first pass the stored text through resolveEntity. That step drops oversized or
 * unparseable JSON. If the entity is already flagged migrated, it fills in a missing
 * installedTimestamp. Otherwise it merges data from two legacy preference files and writes the
 * result back. update then patches the caller's entity over the resolved one and writes it, so
 * every path that reads can also write.
 */
package repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import com.tencent.mmkv.MMKV
import app.bridge2.ActionBridge
import app.bridge2.DateBridge
import app.bridge2.JsonBridge
import org.json.JSONObject

/**
 * Keeps one entity as JSON under key "JSON". Both public entry points run through
 * ActionBridge.runSynchronized with LOCK.
 */
internal object BackgroundLifecycleCache {
    private val LOCK = Any()

    private fun getPrefName(): String {
        return "BackgroundLifecycleLocalEntity"
    }

    /**
     * Not a pure read: resolveEntity may clear a bad payload, run the migration or add
     * installedTimestamp, and it persists that result before returning it.
     */
    fun getEntity(): BackgroundLifecycleLocalEntity? = ActionBridge.runSynchronized(LOCK) {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        return@runSynchronized resolveEntity(prefs, prefs.getString("JSON", null))
    }

    /**
     * Counts encoded bytes, not characters. For example, 6000 characters that each take three
     * bytes come to 18000 bytes, which is over the 16384 limit checked in parseEntity.
     */
    private fun utf8Length(jsonString: String): Int {
        return jsonString.toByteArray(Charsets.UTF_8).size
    }

    /**
     * Removes only the "JSON" key, so the resolve that follows goes into migrateEntity with no old
     * entity.
     */
    private fun clearPrefs(prefs: SharedPreferences) {
        prefs.edit() {
            remove("JSON")
        }
    }

    private fun parseEntity(prefs: SharedPreferences, jsonString: String?): BackgroundLifecycleLocalEntity? {
        // Null or empty means nothing is stored, and nothing is cleared in that case.
        if (jsonString.isNullOrEmpty()) return null
        // Oversized or malformed payloads are discarded.
        if (utf8Length(jsonString) > 16384) {
            clearPrefs(prefs)
            return null
        }
        // JSONObject is built only to check that the text is valid JSON. Its result is thrown
        // away, and JsonBridge does the real mapping below.
        try {
            JSONObject(jsonString)
        } catch (_: Exception) {
            clearPrefs(prefs)
            return null
        }
        val entity = JsonBridge.fromJson<BackgroundLifecycleLocalEntity>(jsonString, BackgroundLifecycleLocalEntity::class.java)
        // A null mapping result also wipes the stored key, the same as oversized or malformed
        // text.
        if (entity == null) clearPrefs(prefs)
        return entity
    }

    private fun resolveEntity(
        prefs: SharedPreferences,
        jsonString: String?
    ): BackgroundLifecycleLocalEntity? {
        val parsed = parseEntity(prefs, jsonString)
        // Read on every resolve, even when the stored entity already has an installedTimestamp.
        val installTimestamp = readInstallTimestamp()
        // A null entity and a false or null flag both go to migrateEntity. Migration therefore
        // runs again on each call until an entity with migrated = true has been written.
        return if (parsed?.migrated == true) {
            fillInstallTimestamp(prefs, parsed, installTimestamp)
        } else {
            migrateEntity(prefs, parsed, installTimestamp)
        }
    }

    private fun readInstallTimestamp(): Long? {
        val appVersionName = MMKV.mmkvWithID("NotificationServiceConfig")?.decodeString("appVersionName").orEmpty()
        // Returns the current time at the moment of this read, not a stored value. The result is
        // null while the MMKV store holds no appVersionName.
        return if (appVersionName.isNotEmpty()) DateBridge.currentMillis() else null
    }

    private fun fillInstallTimestamp(
        prefs: SharedPreferences,
        entity: BackgroundLifecycleLocalEntity,
        installTimestamp: Long?,
    ): BackgroundLifecycleLocalEntity {
        // Only fills a gap: an existing installedTimestamp is never overwritten, and when no
        // timestamp is available nothing is written.
        if (entity.installedTimestamp != null || installTimestamp == null) return entity
        val updated = JsonBridge.patchObject(entity, BackgroundLifecycleLocalEntity(
            installedTimestamp = installTimestamp,
        ), BackgroundLifecycleLocalEntity::class.java)
        writeEntity(prefs, updated)
        return updated
    }

    // Merges the legacy interrupt-stats and low-memory caches into this entity.
    private fun migrateEntity(
        prefs: SharedPreferences,
        oldEntity: BackgroundLifecycleLocalEntity?,
        installTimestamp: Long?,
    ): BackgroundLifecycleLocalEntity? {
        val interruptStats = readInterruptStats()
        val lowMemoryState = readLowMemoryStats()
        // With no stored entity, no legacy data and no timestamp, this returns null without
        // writing. The migrated flag therefore stays unset, and the next resolve repeats this
        // check.
        if (oldEntity == null && interruptStats == null && lowMemoryState == null && installTimestamp == null) {
            return oldEntity
        }
        // oldEntity may be null here. The patch always carries migrated = true, which is what
        // sends later resolves to fillInstallTimestamp once this result is stored.
        val migratedEntity = JsonBridge.patchObject(oldEntity, BackgroundLifecycleLocalEntity(
            lastBootTime = interruptStats?.lastBootTime,
            lastActiveTime = interruptStats?.lastActiveTime,
            migrated = true,
            lowMemoryTriggerTime = lowMemoryState?.lowMemoryTriggerTime,
            lowMemoryLevel = lowMemoryState?.lowMemoryLevel,
            lowMemoryTotalMemoryBytes = lowMemoryState?.lowMemoryTotalMemoryBytes,
            installedTimestamp = installTimestamp,
        ), BackgroundLifecycleLocalEntity::class.java)
        // Written before returning, so the merged legacy data is saved even when the caller is
        // getEntity.
        writeEntity(prefs, migratedEntity)
        return migratedEntity
    }

    private fun writeEntity(prefs: SharedPreferences, entity: BackgroundLifecycleLocalEntity) {
        prefs.edit() {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }

    private fun readInterruptStats(): BackgroundLifecycleLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences("InterruptStatsLocalEntity", Context.MODE_PRIVATE)
        // The legacy interrupt-stats JSON is mapped straight onto this entity type. Only
        // lastBootTime and lastActiveTime are copied from it.
        return JsonBridge.fromJson(prefs.getString("JSON", null), BackgroundLifecycleLocalEntity::class.java)
    }

    private fun readLowMemoryStats(): BackgroundLifecycleLocalEntity? {
        val prefs = AppEntry.getInstance().getSharedPreferences("BackgroundLifecycleLowMemoryLocalEntity", Context.MODE_PRIVATE)
        val jsonString = prefs.getString("JSON", null)
        if (jsonString.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(jsonString)
            // optLong and optInt give 0 for absent keys, and takeIf turns 0 or negative values
            // into null. For example, {"level":0,"triggerTime":5000} yields only
            // lowMemoryTriggerTime = 5000.
            BackgroundLifecycleLocalEntity(
                lowMemoryTriggerTime = json.optLong("triggerTime").takeIf { it > 0L },
                lowMemoryLevel = json.optInt("level").takeIf { it > 0 },
                lowMemoryTotalMemoryBytes = json.optLong("totalMemoryBytes").takeIf { it > 0L },
            )
        } catch (_: Exception) {
            // Unparseable low-memory JSON yields null, and that legacy file is left as it is.
            null
        }
    }

    /**
     * Resolves first, so any pending migration or timestamp fill is applied before the caller's
     * entity is patched over it. If resolveEntity returns null, patchObject gets null as its base.
     */
    fun update(entity: BackgroundLifecycleLocalEntity) = ActionBridge.runSynchronized(LOCK) {
        val prefs = AppEntry.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        val oldEntity = resolveEntity(prefs, prefs.getString("JSON", null))
        writeEntity(prefs, JsonBridge.patchObject(oldEntity, entity, BackgroundLifecycleLocalEntity::class.java))
    }
}
