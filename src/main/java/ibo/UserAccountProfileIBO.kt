/*
 * Bundles account data in two parallel groups, one prefixed self and one prefixed couple, each
 * with base, setting, safe-watch, activity-alert and notify entities, plus VIP, query config,
 * anniversary and push token data and an address tag per side.
 */
package ibo

import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.entity.UserAnniversaryEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserPushTokenEntity
import app.renratec.bind.repository.entity.UserQueryConfigEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings

/**
 * Every one of the seventeen properties defaults to null, so any part may be absent; only
 * selfSetting and coupleSetting are var, so replacing either after construction also changes
 * equals and hashCode results.
 */
data class UserAccountProfileIBO(
    val selfBase: UserBaseEntity? = null,
    var selfSetting: UserSettingEntity? = null,
    val selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val selfActivityAlertsSettings: ActivityAlertsSettings? = null,
    val selfSettingNotify: UserSettingNotifyEntity? = null,
    val coupleBase: UserBaseEntity? = null,
    var coupleSetting: UserSettingEntity? = null,
    val coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val coupleActivityAlertsSettings: ActivityAlertsSettings? = null,
    val coupleSettingNotify: UserSettingNotifyEntity? = null,
    val vip: Boolean? = null,
    val vipInfo: UserVipInfoEntity? = null,
    val queryConfig: UserQueryConfigEntity? = null,
    val anniversary: UserAnniversaryEntity? = null,
    val selfPushToken: UserPushTokenEntity? = null,
    val selfAddressTag: UserAddressTagEntity? = null,
    val coupleAddressTag: UserAddressTagEntity? = null
)
