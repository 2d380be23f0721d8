/*
 * Holds one user's data for the footprints map: owner name, track polylines, tag markers, whether
 * to show the avatar marker, avatar image, placeholder, gender code and position. Each constructor
 * argument seeds its own Compose state, and the getters read those states. The class has no
 * setters, so each value stays as given at construction. Every argument has a default, so an empty
 * instance has no tracks, no marker, unknown gender and a null point.
 */
package app.home.map

import app.model2.FootprintsPointOBO
import app.model2.FootprintsTagOBO
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import enums.Gender

/**
 * 足迹页面用户头像状态
 */
class FootprintsUserState(
    owner: String = "",
    footprintsPolylines: List<FootprintsPolylineModel> = emptyList(), // 轨迹数据
    labelMarkers: List<FootprintsTagOBO> = emptyList(),
    showAvatarMarker: Boolean = false, // 是否显示头像Marker
    avatarURL: String = "", // 头像
    avatarPlaceholder: String = "", // 头像占位符
    avatarGender: Int = Gender.USER_GENDER_UNKNOWN.code, // 性别
    avatarPoint: FootprintsPointOBO? = null,
) {

    private val _ownerName = mutableStateOf(owner)

    private val _footprintsPolylines =
        mutableStateOf(footprintsPolylines)

    private val _labelMarkers = mutableStateOf(labelMarkers)

    private val _showAvatarMarker = mutableStateOf(showAvatarMarker)

    private val _avatarUrl = mutableStateOf(avatarURL)

    private val _avatarPlaceholder = mutableStateOf(avatarPlaceholder)

    /**
     * An Int-specialised state holder keeps the gender code unboxed and reads it through intValue.
     */
    private val _avatarGender = mutableIntStateOf(avatarGender)

    /**
     * Null when no point was given, so readers of avatarPoint must handle a missing position.
     */
    private val _avatarPoint = mutableStateOf(avatarPoint)

    val avatarGender get() = _avatarGender.intValue

    val avatarPlaceholder get() = _avatarPlaceholder.value

    val avatarPoint get() = _avatarPoint.value

    val avatarUrl get() = _avatarUrl.value

    val footprintsPolylines get() = _footprintsPolylines.value

    val labelMarkers get() = _labelMarkers.value

    val ownerName get() = _ownerName.value

    val showAvatarMarker get() = _showAvatarMarker.value


}
