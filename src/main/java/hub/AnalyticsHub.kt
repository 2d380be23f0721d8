package hub

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.renratec.bind.repository.entity.UserBaseEntity
import billing.BillingService
import flags.MainActivityFlags
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.UserLoginLocalStore
import state.UserHolder

/**
 * The View generation's account hub: `SettingsStore.instance()` gives the couple's two profiles,
 * `mine()` (the signed-in user) and `lover()` (the bound partner), read from the account store
 * (UserHolder: own and partner base info) on each call; and the VIP prices.
 */
object AnalyticsHub {

    fun instance(): AnalyticsHub = this

    /** A screen's event (e.g. a splash position viewed or clicked) with the item's name, to the event log. */
    fun reportEvent(event: String, type: String, name: String) =
        Analytics.track(event, type, arrayOf("name" to name))

    /** False while the main screen already runs in this process: a start then goes straight to it. */
    fun analyticsGate(): Boolean = !MainActivityFlags.isActive()

    /** The VIP prices as the billing service gives them. */
    fun monthPrice(): PriceText = PriceText(BillingService.monthPrice())

    fun yearPrice(): PriceText = PriceText(BillingService.yearPrice())

    class PriceText(text: String) {
        private val flow = MutableStateFlow(text)

        fun observable(): StateFlow<String> = flow
    }

    object SettingsStore {
        fun instance(): SettingsStore = this

        fun mine(): Profile = Profile { UserHolder.accountInfo }

        fun lover(): Profile = Profile { UserHolder.baseInfo }

        val current: SettingsStore get() = this

        val mine: Profile get() = mine()

        val lover: Profile get() = lover()

        /** Whether an account is signed in on this device. */
        fun isLoggedIn(): () -> Boolean = { UserLoginLocalStore.load().isLogin == true }

        /** The own pairing code. */
        fun bindCode(): LiveData<String> = MutableLiveData(UserHolder.accountInfo?.bindCode.orEmpty())

        fun userSession(): UserSession = UserSession()
    }

    val settingsStore: SettingsStore get() = SettingsStore

    /** The signed-in user's name, avatar and id, read when invoked. */
    class UserSession {
        fun nickname(): () -> String = { UserHolder.accountInfo?.nickname.orEmpty() }

        fun avatar(): () -> String = { UserHolder.accountInfo?.avatar.orEmpty() }

        fun getUserID(): () -> String = { UserHolder.accountInfo?.uid.orEmpty() }
    }

    class Profile(private val info: () -> UserBaseEntity?) {
        /** The avatar's url, read when invoked. */
        fun avatarUrl(): () -> String? = { info()?.avatar }

        /** The profile's sex as the server sends it (0 unknown). */
        fun gender(): LiveData<Int> = MutableLiveData(info()?.sex ?: 0)

        val profile: Profile get() = this

        /** The avatar's url as it is now. */
        val avatar: LiveData<String?> get() = MutableLiveData(info()?.avatar)

        val gender: LiveData<Int> get() = gender()

        /** No ads for a VIP account (the own account's VIP state). */
        fun isAdFree(): () -> Boolean = { UserHolder.isVip() }
    }
}
