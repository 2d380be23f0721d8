package app.renratec.bind.repository.request

import app.renratec.bind.repository.entity.UserAnniversaryEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserPushTokenEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings
import com.squareup.moshi.JsonClass

/** 个人档案保存请求体。 */
@JsonClass(generateAdapter = true)
data class ProfileSaveRequest(
    val selfBase: UserBaseEntity? = null,
    val selfSetting: UserSettingEntity? = null,
    val selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val selfActivityAlertsSettings: ActivityAlertsSettings? = null,
    val selfSettingNotify: UserSettingNotifyEntity? = null,
    val coupleBase: UserBaseEntity? = null,
    val coupleSetting: UserSettingEntity? = null,
    val coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null,
    val selfPushToken: UserPushTokenEntity? = null,
    val vipInfo: UserVipInfoEntity? = null,
    val anniversary: UserAnniversaryEntity? = null
)
