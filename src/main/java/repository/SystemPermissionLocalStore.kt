/*
 * Keeps permission-prompt flags as one SystemPermissionLocalEntity in JSON. The first time it is
 * read, it folds in older flags from the default MMKV and from the PermissionUtilPrefs
 * SharedPreferences. load always goes through mergePermissions, which returns the stored entity
 * once isInitialized is true and otherwise builds, writes and returns a merged one. save loads
 * before patching, so the first save can write twice.
 */
package repository

import android.content.Context
import androidx.core.content.edit
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.SystemPermissionLocalEntity
import com.tencent.mmkv.MMKV
import app.bridge2.JsonBridge

/**
 * SystemPermissionLocalEntity SharedPreferences.
 */
object SystemPermissionLocalStore {

    fun prefsName(): String = "SystemPermissionLocalEntity"

    fun load(): SystemPermissionLocalEntity {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        val json = pref.getString("JSON", null)
        return mergePermissions(json)
    }

    fun save(entity: SystemPermissionLocalEntity) {
        // Unlike the MQTT and notification stores, current is never null here, because load always
        // returns an entity.
        val current = load()
        val merged = JsonBridge.patchObject(current, entity, SystemPermissionLocalEntity::class.java)
        writeEntity(merged)
    }

    fun writeEntity(entity: SystemPermissionLocalEntity) {
        val pref = AppEntry.getInstance().getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
        pref.edit {
            putString("JSON", JsonBridge.toJson(entity))
        }
    }

    fun mergePermissions(json: String?): SystemPermissionLocalEntity {
        val entity = JsonBridge.fromJson<SystemPermissionLocalEntity>(json, SystemPermissionLocalEntity::class.java)
        // This check is what limits the legacy read to once: the merged entity is written with
        // isInitialized=true, so later reads return early.
        if (entity != null && entity.isInitialized == true) {
            return entity
        }
        // Not initialized yet: combine stored flags with the old MMKV and prefs values
        val mmkv = MMKV.defaultMMKV()
        val permissionPrefs = AppEntry.getInstance().getSharedPreferences("PermissionUtilPrefs", Context.MODE_PRIVATE)
        // Each flag is true if either the stored entity or its legacy source is true, so this
        // merge never clears a flag. For example, a stored isCameraPermissionRequested=false with
        // CAMERA_PERMISSION_REQUESTED=true in PermissionUtilPrefs gives true. cachedPermissions
        // has no legacy source; it is copied as stored and is null when nothing was stored. The
        // legacy MMKV and prefs entries are only read, never removed.
        return SystemPermissionLocalEntity(
            isClickTaskLock = (entity?.isClickTaskLock == true) || mmkv.decodeBool("isClickTaskLock", false),
            isClickOpenPower = (entity?.isClickOpenPower == true) || mmkv.decodeBool("isClickOpenPower", false),
            isClickOpenStartup = (entity?.isClickOpenStartup == true) || mmkv.decodeBool("isClickOpenStartup", false),
            isNotificationPermissionRequested = (entity?.isNotificationPermissionRequested == true) ||
                permissionPrefs.getBoolean("NOTIFICATION_PERMISSION_REQUESTED", false),
            isLocationForegroundRequested = (entity?.isLocationForegroundRequested == true) ||
                permissionPrefs.getBoolean("LOCATION_FOREGROUND_PERMISSION_REQUESTED", false),
            isLocationBackgroundRequested = (entity?.isLocationBackgroundRequested == true) ||
                permissionPrefs.getBoolean("LOCATION_BACKGROUND_PERMISSION_REQUESTED", false),
            cachedPermissions = entity?.cachedPermissions,
            isMotionPermissionRequested = (entity?.isMotionPermissionRequested == true) ||
                permissionPrefs.getBoolean("MOTION_PERMISSION_REQUESTED", false),
            isMicrophonePermissionRequested = (entity?.isMicrophonePermissionRequested == true) ||
                permissionPrefs.getBoolean("MICROPHONE_PERMISSION_REQUESTED", false),
            isCameraPermissionRequested = (entity?.isCameraPermissionRequested == true) ||
                permissionPrefs.getBoolean("CAMERA_PERMISSION_REQUESTED", false),
            isPhotoLibraryPermissionRequested = (entity?.isPhotoLibraryPermissionRequested == true) ||
                permissionPrefs.getBoolean("PHOTO_LIBRARY_PERMISSION_REQUESTED", false),
            isInitialized = true
        ).also { writeEntity(it) }
    }
}
