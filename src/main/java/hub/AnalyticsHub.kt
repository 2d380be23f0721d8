package hub

import account.AccountManager
import analytics.Analytics
import app.renratec.bind.app.AppEntry
import app.bridge.LoginFacade
import app.renratec.bind.repository.request.AccountBindPhoneSmsRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import enums.ResultCode
import gateway.AccountBindPhoneSmsGateway
import gateway.CaptchaSendGateway
import gateway.LoginSmsGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

    fun get(): AnalyticsHub = this

    val setting: Setting get() = Setting

    object Setting {
        /** Whether records show in full (a premium account), else blurred; read when asked. */
        val fullInfo: StateFlow<Boolean> get() = MutableStateFlow(UserHolder.isVip())
    }

    /** A screen's event (e.g. a splash position viewed or clicked) with the item's name, to the event log. */
    fun reportEvent(event: String, type: String, name: String) =
        Analytics.track(event, type, arrayOf("name" to name))

    /** False while the main screen already runs in this process: a start then goes straight to it. */
    fun isMainScreenInactive(): Boolean = !MainActivityFlags.isActive()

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

        fun lover(): Profile = Profile { UserHolder.partnerBase }

        val current: SettingsStore get() = this

        val mine: Profile get() = mine()

        val lover: Profile get() = lover()

        /** Whether an account is signed in on this device. */
        fun isLoggedIn(): () -> Boolean = { UserLoginLocalStore.load().isLogin == true }

        /** The own pairing code. */
        fun bindCode(): LiveData<String> = MutableLiveData(UserHolder.accountInfo?.bindCode.orEmpty())

        fun userSession(): UserSession = UserSession()

        fun getInstance(): SettingsStore = this

        fun get(): SettingsStore = this

        /** The end of the signed-in session as the device holds it: null once no account is signed in, else why not. */
        suspend fun logout(): String? = if (UserLoginLocalStore.load().isLogin == true) "仍在登录状态" else null

        /** The signed-in account's phone number and calling code, as the logoff check shows and sends them. */
        val config: Config get() = Config

        /** Sends the logoff SMS code to [phone]; the callback hears null once it is sent, else the server's message. */
        fun sendCode(phone: String, zone: String, callback: (String?) -> Unit) {
            AppEntry.scope.launch(Dispatchers.Main) {
                val response = CaptchaSendGateway.sendCaptcha(CaptchaSendRequest(usage = "logoff", zone = zone, phone = phone))
                callback(if (response.code == ResultCode.SUCCESS.code) null else response.msg)
            }
        }

        /**
         * Checks the SMS code against the signed-in account's number (the server's SMS sign-in of the same
         * account), then deletes the account; the callback hears null once it is gone, else what went wrong.
         */
        fun verifyCode(code: String, callback: (String?) -> Unit) {
            AppEntry.scope.launch(Dispatchers.Main) {
                val check = LoginSmsGateway.requestLoginSms(
                    LoginSmsRequest(phone = Config.phoneNumberProvider(), code = code, zone = Config.countryCodeProvider())
                )
                if (check.code != ResultCode.SUCCESS.code) {
                    callback(check.msg)
                } else {
                    callback(AccountManager.logoff()?.message())
                }
            }
        }

        /** Sends the SMS code of a sign-in ("login", "reg") or a phone binding ("bind"); null once sent, else the server's message. */
        suspend fun sendSmsCode(phone: String, zone: String, type: String): String? {
            val response = CaptchaSendGateway.sendCaptcha(CaptchaSendRequest(usage = type, zone = zone, phone = phone))
            return if (response.code == ResultCode.SUCCESS.code) null else response.msg
        }

        /** Sends the SMS code that checks the current phone number before it is changed. */
        suspend fun sendVerifySmsCode(phone: String, zone: String): String? = sendSmsCode(phone, zone, "verify")

        /** Sends the SMS code to the new phone number of a change. */
        suspend fun sendChangeSmsCode(phone: String, zone: String): String? = sendSmsCode(phone, zone, "change")

        /** Signs in with the phone number and its SMS code (the app's own SMS sign-in). */
        suspend fun loginWithSmsCode(phone: String, zone: String, smsCode: String): LoginResult {
            val state = LoginFacade.loginByPhone(phone, zone, smsCode)
            return if (state?.isLogin == true) LoginResult(true, state.newUser, "") else LoginResult(false, false, "验证未通过")
        }

        /** Binds the phone number to the signed-in account with its SMS code; null once bound, else the server's message. */
        suspend fun bindPhone(phone: String, zone: String, smsCode: String): String? {
            val response = AccountBindPhoneSmsGateway.sendAccountBindPhoneSms(AccountBindPhoneSmsRequest(phone, smsCode, zone))
            return if (response.code == ResultCode.SUCCESS.code) null else response.msg
        }

        /** Checks the SMS code of the signed-in account's own number (the server's SMS sign-in of that account). */
        suspend fun verifyPhoneCode(phone: String, zone: String, smsCode: String): String? {
            val response = LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone = phone, code = smsCode, zone = zone))
            return if (response.code == ResultCode.SUCCESS.code) null else response.msg
        }

        /** Binds the new phone number of a change with its SMS code. */
        suspend fun verifyChangePhoneCode(phone: String, zone: String, smsCode: String): String? = bindPhone(phone, zone, smsCode)
    }

    /** A sign-in's outcome: whether it passed, whether the account is new, and what went wrong. */
    class LoginResult(val isSuccess: Boolean, val isNewUser: Boolean, val message: String)

    object Config {
        fun phoneNumberProvider(): String = UserHolder.accountInfo?.phone.orEmpty()

        fun countryCodeProvider(): String = UserHolder.accountInfo?.zone.orEmpty()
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
