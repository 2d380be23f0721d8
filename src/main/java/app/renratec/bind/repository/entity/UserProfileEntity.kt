/*
 * Holds one user's profile together with their partner's. The self and couple fields pair up type
 * for type, next to shared VIP, query config, anniversary and the self push token fields. Every
 * property is nullable and has no default, so a key missing from the JSON becomes null.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds UserProfileEntityJsonAdapter for this class, and Moshi matches JSON keys to
 * the property names exactly as spelled here.
 */
@JsonClass(generateAdapter = true)
data class UserProfileEntity(
    val selfBase: UserBaseEntity?,
    val selfSetting: UserSettingEntity?,
    val selfSafeWatchSettings: UserSafeWatchSettingsEntity?,
    val selfActivityAlertsSettings: ActivityAlertsSettings?,
    val selfSettingNotify: UserSettingNotifyEntity?,
    val coupleBase: UserBaseEntity?,
    val coupleSetting: UserSettingEntity?,
    val coupleSafeWatchSettings: UserSafeWatchSettingsEntity?,
    val coupleActivityAlertsSettings: ActivityAlertsSettings?,
    val coupleSettingNotify: UserSettingNotifyEntity?,
    val vip: Boolean?,
    val vipInfo: UserVipInfoEntity?,
    val queryConfig: UserQueryConfigEntity?,
    val anniversary: UserAnniversaryEntity?,
    val selfPushToken: UserPushTokenEntity?,
    //自己的地址标签信息
    val selfAddressTag : UserAddressTagEntity?,
    //伴侣的地址标签信息
    val coupleAddressTag : UserAddressTagEntity?,
)
