package state

import app.chat.store.UserStore
import app.state2.UserAccountState
import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserProfileEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings
import kotlinx.coroutines.Job

/**
 * Facade over the user account store.
 */
object UserHolder : Toggleable {

    /**
     * Every property below reads from this store on each access, so values can change between
     * reads.
     */
    private val store: UserStore = UserStore

    fun observe(action: suspend (UserAccountState) -> Unit): Job = store.dispatch(action)

    /**
     * Satisfies Toggleable by reading the store's flag on each access.
     */
    override val isEnabled: Boolean
        get() = store.isEnabled

    val state: UserAccountState
        get() = store.state

    /**
     * Each nullable getter returns null whenever the store holds no value for it.
     */
    val addressTag: UserAddressTagEntity?
        get() = store.addressTag

    /**
     * Null when the store has no user id, so callers must null-check it.
     */
    val userId: String?
        get() = store.userId

    val baseInfo: UserBaseEntity?
        get() = store.baseInfo

    val avatarUrl: String?
        get() = store.avatarUrl

    val settings: UserSettingEntity?
        get() = store.settings

    val signature: String?
        get() = store.signature

    val region: String?
        get() = store.region

    val profile: UserProfileEntity?
        get() = store.profile

    val activityAlerts: ActivityAlertsSettings?
        get() = store.activityAlerts

    val nickname: String?
        get() = store.nickname

    /**
     * Typed UserBaseEntity like baseInfo, but read through a separate store property.
     */
    val accountInfo: UserBaseEntity?
        get() = store.accountInfo

    val bio: String?
        get() = store.bio

    val city: String?
        get() = store.city

    val notifySettings: UserSettingNotifyEntity?
        get() = store.notifySettings

    val safeWatchSettings: UserSafeWatchSettingsEntity?
        get() = store.safeWatchSettings

    /**
     * Typed UserSettingEntity like settings, but read through a separate store property.
     */
    val privacySettings: UserSettingEntity?
        get() = store.privacySettings

    val phone: String?
        get() = store.phone

    val email: String?
        get() = store.email

    /**
     * May be null, so callers must check it before use.
     */
    val sessionId: String?
        get() = store.sessionId

    val vipInfo: UserVipInfoEntity?
        get() = store.vipInfo

    /**
     * Decided entirely by the store; vipInfo is not consulted here.
     */
    fun isVip(): Boolean = store.isVip()

    /**
     * Clears the store; reads made afterwards see whatever state the store resets to.
     */
    fun reset() {
        store.reset()
    }

    /**
     * Replaces the whole UserAccountState in one call.
     */
    fun setState(newState: UserAccountState) {
        store.setState(newState)
    }
}
