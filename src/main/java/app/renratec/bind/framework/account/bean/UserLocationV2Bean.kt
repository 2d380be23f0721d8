/*
 * Holds one decoded location response: a distance split into a value and a unit, the user and
 * their position, the caller's own position, and display flags. Every property is nullable and has
 * no default, so callers must handle null for each one.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserLocationV2Bean(
    val distanceVal: String?,
    val distanceUnit: String?,
    val distance: Double?,
    val validDistance: Boolean?,
    val beenRead: Long?,
    val user: UserInfoBean?,
    val position: UserLocationBean?,
    val myPosition: UserLocationBean?,
    val versionStatus: Boolean?,
    val statusHidden: Boolean?,
    val globalMapLevel: Int?,
    val sendLocationPushTag: Boolean?,
    val banner: Int?,
    val trackBubble: String?,
    val jumpDay: String?,
    val bannerTarget: HomeBannerTargetBean?
) {
    /**
     * Lists the properties without a class-name prefix and leaves out bannerTarget. user is
     * printed through the generated toString of UserInfoBean.
     */
    override fun toString(): String {
        return " distanceVal=$distanceVal, distanceUnit=$distanceUnit, distance=$distance, validDistance=$validDistance, beenRead=$beenRead, user=$user, position=$position, myPosition=$myPosition, versionStatus=$versionStatus, statusHidden=$statusHidden, globalMapLevel=$globalMapLevel, sendLocationPushTag=$sendLocationPushTag, banner=$banner, trackBubble=$trackBubble, jumpDay=$jumpDay)"
    }
}
