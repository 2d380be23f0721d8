/*
 * Holds a profile detail payload split into a self side and a couple side. Each side has base
 * data, settings, safe-watch settings, activity alert settings and notify settings. The payload
 * also carries shared VIP, anniversary and push token fields, per-side address tags and a world
 * vector map flag. Every property is nullable, so a JSON null is accepted for any of them.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.entity.UserAnniversaryEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserPushTokenEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity
import com.squareup.moshi.JsonClass

/**
 * Moshi uses the null default for any property declared with = null when its key is absent from
 * the JSON.
 */
@JsonClass(generateAdapter = true)
data class ProfileDetailResponse(
    // base
    val selfBase: UserBaseEntity?,
    val selfSetting: UserSettingEntity?,
    // 安全守护配置
    val selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    // 活动通知配置
    val selfActivityAlertsSettings: ActivityAlertsSettings? = null,
    val selfSettingNotify: UserSettingNotifyEntity?,

    // base
    val coupleBase: UserBaseEntity?,
    val coupleSetting: UserSettingEntity?,
    // 安全守护配置
    val coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    // 活动通知配置
    val coupleActivityAlertsSettings: ActivityAlertsSettings? = null,
    val coupleSettingNotify: UserSettingNotifyEntity? = null,
    // 是否是vip
    val vip: Boolean?,
    // vip相关信息
    val vipInfo: UserVipInfoEntity?,
    // 纪念日
    val anniversary: UserAnniversaryEntity?,

    // token 的信息
    val selfPushToken: UserPushTokenEntity? = null,
    // 用户的标签状态
    val selfAddressTag: UserAddressTagEntity? = null,
    // 用户的标签状态
    val coupleAddressTag: UserAddressTagEntity? = null,
    // 是否加载世界矢量地图
    val needLoadWorldVectorMap: Boolean? = null,
)
