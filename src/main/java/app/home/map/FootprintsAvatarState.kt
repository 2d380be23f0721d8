/*
 * Keeps the footprints map's avatar layer state. It holds fixed values (a marker icon name, two
 * suffixes and several float sizes) and Compose-observed state for anchor mode, per-user markers,
 * camera, map properties and settings. Getters read the current value, and each setter replaces it
 * whole, which recomposes any readers.
 */
package app.home.map

import amap.AmapCamera
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import androidx.compose.runtime.mutableStateOf
import enums.CameraMode

/**
 * 足迹页面头像层状态
 */
class FootprintsAvatarState {
    // 常量
    val avatarMarkerIcon = "footprints_avatar_marker"

    val dotSuffix = "_dot"

    val selectedSuffix = "_selected"

    val smallSize = 10f

    val mediumSize = 11f

    val largeSize = 12f

    val largeOffset = 12.5f

    val minSize = 13f

    val maxSize = 14f

    // 状态
    private val _anchor = mutableStateOf(CameraMode.BOTH_CENTER)

    /**
     * Each entry carries one user's avatar, polylines and labels, and setMarkers replaces the
     * whole list.
     */
    private val _markers = mutableStateOf<List<FootprintsUserState>>(emptyList())

    private val _avatarInfo = mutableStateOf(AmapCamera())

    /**
     * Holds the MapProperties object given to setPolylineStyle, starting from a
     * default-constructed instance.
     */
    private val _polylineStyle = mutableStateOf(MapProperties())

    /**
     * Holds the MapSettings object given to setLabelStyle, starting from a default-constructed
     * instance.
     */
    private val _labelStyle = mutableStateOf(MapSettings())


    val avatarInfo get() = _avatarInfo.value

    val polylineStyle get() = _polylineStyle.value

    val labelStyle get() = _labelStyle.value

    val anchor get() = _anchor.value

    val markers get() = _markers.value

    fun setAvatarInfo(avatarInfo: AmapCamera) {
        _avatarInfo.value = avatarInfo
    }

    fun setPolylineStyle(polylineStyle: MapProperties) {
        _polylineStyle.value = polylineStyle
    }

    fun setLabelStyle(labelStyle: MapSettings) {
        _labelStyle.value = labelStyle
    }

    fun setAnchor(value: CameraMode) {
        _anchor.value = value
    }

    fun setMarkers(value: List<FootprintsUserState>) {
        _markers.value = value
    }
}
