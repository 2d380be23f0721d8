package app.ibo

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
 * The account profile as the app holds and saves it: the fields of the profile detail, each left
 * null when a save does not touch it.
 */
data class AccountProfile(
    val selfBase: UserBaseEntity? = null,
    val selfSetting: UserSettingEntity? = null,
    val selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val selfActivityAlertsSettings: ActivityAlertsSettings? = null,
    val selfSettingNotify: UserSettingNotifyEntity? = null,
    val coupleBase: UserBaseEntity? = null,
    val coupleSetting: UserSettingEntity? = null,
    val coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val coupleActivityAlertsSettings: ActivityAlertsSettings? = null,
    val coupleSettingNotify: UserSettingNotifyEntity? = null,
    val vip: Boolean? = null,
    val vipInfo: UserVipInfoEntity? = null,
    val queryConfig: UserQueryConfigEntity? = null,
    val anniversary: UserAnniversaryEntity? = null,
    val selfPushToken: UserPushTokenEntity? = null,
    val selfAddressTag: UserAddressTagEntity? = null,
    val coupleAddressTag: UserAddressTagEntity? = null,
)
