package app.chat.store

import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserProfileEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings
import app.state2.UserAccountState
import gb.StateStore
import kotlinx.coroutines.Job

/**
 * Process-wide store for the signed-in account (UserHolder): the account state and the values its
 * callers read from the profile. `accountInfo` is the own base info.
 */
object UserStore {

    private fun emptyState() = UserAccountState(
        isVip = false,
        hasPartner = false,
        dataUpdatedFlag = 0L,
        isRealTimeMovement = false,
        profile = null,
    )

    private val store = StateStore(emptyState())

    fun dispatch(action: suspend (UserAccountState) -> Unit): Job = store.collectOnMain(action)

    val state: UserAccountState
        get() = store.value

    val profile: UserProfileEntity?
        get() = state.profile

    val isEnabled: Boolean
        get() = state.isVip

    fun isVip(): Boolean = state.isVip

    val accountInfo: UserBaseEntity?
        get() = profile?.selfBase

    val partnerBase: UserBaseEntity?
        get() = profile?.coupleBase

    val selfUid: String?
        get() = accountInfo?.uid

    val partnerUid: String?
        get() = partnerBase?.uid

    val selfNickname: String?
        get() = accountInfo?.nickname

    val selfAvatar: String?
        get() = accountInfo?.avatar

    val partnerNickname: String?
        get() = partnerBase?.nickname

    val partnerAvatar: String?
        get() = partnerBase?.avatar

    val phone: String?
        get() = accountInfo?.phone

    val bindCode: String?
        get() = accountInfo?.bindCode

    val signature: String?
        get() = accountInfo?.remark

    val selfSetting: UserSettingEntity?
        get() = profile?.selfSetting

    val partnerSetting: UserSettingEntity?
        get() = profile?.coupleSetting

    val notifySettings: UserSettingNotifyEntity?
        get() = profile?.selfSettingNotify

    val safeWatchSettings: UserSafeWatchSettingsEntity?
        get() = profile?.selfSafeWatchSettings

    val activityAlerts: ActivityAlertsSettings?
        get() = profile?.selfActivityAlertsSettings

    val addressTag: UserAddressTagEntity?
        get() = profile?.selfAddressTag

    val vipInfo: UserVipInfoEntity?
        get() = profile?.vipInfo

    val anniversaryDate: String?
        get() = profile?.anniversary?.date

    fun reset() = store.update { emptyState() }

    fun setState(newState: UserAccountState) = store.update { newState }
}
