/*
 * Holds a profile result as nullable self and couple pairs of base, setting, safe-watch,
 * activity-alerts and notify entities, plus VIP, anniversary, push-token and address-tag values,
 * and Moshi decodes it from JSON.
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
 * generateAdapter = true makes Moshi codegen produce this class's adapter. Only the four
 * safe-watch and activity-alerts parameters declare defaults. Unlike the detail response, it has
 * no coupleSettingNotify or needLoadWorldVectorMap.
 */
@JsonClass(generateAdapter = true)
data class ProfileSaveResponse(
    val selfBase: UserBaseEntity?,
    val selfSetting: UserSettingEntity?,
    val selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val selfActivityAlertsSettings: ActivityAlertsSettings? = null,
    val selfSettingNotify: UserSettingNotifyEntity?,
    val coupleBase: UserBaseEntity?,
    val coupleSetting: UserSettingEntity?,
    val coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val coupleActivityAlertsSettings: ActivityAlertsSettings? = null,
    val vip: Boolean?,
    val vipInfo: UserVipInfoEntity?,
    val anniversary: UserAnniversaryEntity?,
    val selfPushToken: UserPushTokenEntity?,
    val selfAddressTag: UserAddressTagEntity?,
    val coupleAddressTag: UserAddressTagEntity?
)
