/*
 * Public read and write point for the user's own account data, partner data and settings, all held
 * by UserStore. Each property has a getter with no backing field, so every access reads the store
 * again, and two reads can differ if the store changes between them. In this object, writes happen
 * only through setState, which hands the store a whole UserAccountState, and through reset. It
 * also acts as the Toggleable whose enabled flag comes from the store.
 */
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

    private val store: UserStore = UserStore

    fun observe(action: suspend (UserAccountState) -> Unit): Job = store.dispatch(action)

    /**
     * Satisfies Toggleable by reading the store's flag on each access.
     */
    override val isEnabled: Boolean
        get() = store.isEnabled

    val state: UserAccountState
        get() = store.state

    val addressTag: UserAddressTagEntity?
        get() = store.addressTag

    /**
     * Null when the store has no partner avatar, so callers must null-check it.
     */
    val partnerAvatar: String?
        get() = store.partnerAvatar

    val partnerBase: UserBaseEntity?
        get() = store.partnerBase

    val partnerNickname: String?
        get() = store.partnerNickname

    val partnerSetting: UserSettingEntity?
        get() = store.partnerSetting

    val signature: String?
        get() = store.signature

    /**
     * Nullable, so code that needs a partner id must handle the case where the store has none.
     */
    val partnerUid: String?
        get() = store.partnerUid

    val profile: UserProfileEntity?
        get() = store.profile

    val activityAlerts: ActivityAlertsSettings?
        get() = store.activityAlerts

    val selfAvatar: String?
        get() = store.selfAvatar

    /**
     * Typed UserBaseEntity like partnerBase, but read through a separate store property.
     */
    val accountInfo: UserBaseEntity?
        get() = store.accountInfo

    val bindCode: String?
        get() = store.bindCode

    val selfNickname: String?
        get() = store.selfNickname

    val notifySettings: UserSettingNotifyEntity?
        get() = store.notifySettings

    val safeWatchSettings: UserSafeWatchSettingsEntity?
        get() = store.safeWatchSettings

    /**
     * Typed UserSettingEntity like partnerSetting, but read through a separate store property.
     */
    val selfSetting: UserSettingEntity?
        get() = store.selfSetting

    val phone: String?
        get() = store.phone

    /**
     * Nullable like partnerUid. MessageHolder.loadMessages takes non-null ids, so callers must
     * unwrap both values before passing them.
     */
    val selfUid: String?
        get() = store.selfUid

    val anniversaryDate: String?
        get() = store.anniversaryDate

    val vipInfo: UserVipInfoEntity?
        get() = store.vipInfo

    /**
     * A function rather than a property, but it is still answered by the store on each call.
     */
    fun isVip(): Boolean = store.isVip()

    /**
     * Delegates to store.reset. Afterwards, the getters above return whatever the store then
     * holds.
     */
    fun reset() {
        store.reset()
    }

    fun setState(newState: UserAccountState) {
        store.setState(newState)
    }
}
