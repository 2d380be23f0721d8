package account

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.business.PartnerPairingBusinessImpl
import app.chat.business.UserAccountBusinessImpl
import app.facade2.ProfileFacade
import app.ibo.AccountProfile
import app.miniprogram.bridge.MiniProgramBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.AccountBindWxRequest
import app.renratec.bind.repository.request.AccountUnbindWxRequest
import enums.AccountMode
import enums.CacheScope
import enums.ResultCode
import gateway.AccountBindWxGateway
import gateway.AccountUnbindWxGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.UserLoginLocalStore
import state.UserHolder
import wechat.WeChatResult

/**
 * The View generation's account service, over the app's own account jobs (ProfileFacade, UserAccountBusinessImpl,
 * the pairing and WeChat gateways): the signed-in user's and the partner's profile as observable values, their
 * edits, the WeChat link, unpairing, signing out and deleting the account.
 */
object AccountManager {

    val instance: AccountManager get() = this

    fun get(): AccountManager = this

    fun profile(): Profile = Profile

    /** The signed-in user's profile. */
    val mineInfo = ProfileInfo(AccountMode.SELF)

    /** The partner's profile. */
    val loverInfo = ProfileInfo(AccountMode.PARTNER)

    /** Whether an account is signed in, read when asked. */
    val isLogin: LiveData<Boolean> get() = MutableLiveData(UserLoginLocalStore.load().isLogin == true)

    fun wechatBound(): Boolean = ProfileFacade.instance.profileFor(AccountMode.SELF)?.isBindWx == true

    /** Saves the given fields of the user's own profile; [callback] gets null once the server took them. */
    fun updateMineInfo(gender: Int? = null, nickname: String? = null, cityId: Int? = null, callback: (Throwable?) -> Unit) =
        save(AccountProfile(selfBase = UserBaseEntity(sex = gender, nickname = nickname, areaCode = cityId?.toString())), callback)

    /** Saves the given fields of the partner's profile as the user sees it. */
    fun updateLoverInfo(nickname: String? = null, callback: (Throwable?) -> Unit) =
        save(AccountProfile(coupleBase = UserBaseEntity(nickname = nickname)), callback)

    private fun save(profile: AccountProfile, callback: (Throwable?) -> Unit) {
        AppEntry.scope.launch(Dispatchers.Main) {
            val result = UserAccountBusinessImpl.saveProfile(profile)
            if (result.success) UserAccountBusinessImpl.refreshProfile()
            refresh()
            callback(if (result.success) null else Exception(result.message.orEmpty()))
        }
    }

    /** Unlinks WeChat; null once unlinked, else what went wrong. */
    suspend fun unbindWechat(): AccountError? =
        AccountUnbindWxGateway.unbindAccountWx(AccountUnbindWxRequest()).let { answer(it.code, it.msg) }

    /** Links WeChat through a WeChat auth code; null once linked, else what went wrong. */
    suspend fun bindWechat(): AccountError? {
        if (!MiniProgramBridge.checkInstalled().installed) return AccountError("微信未安装")
        val auth = MiniProgramBridge.requestAuthCode("snsapi_userinfo", "wechat::bind", null)
        if (auth.result != WeChatResult.SUCCESS) return AccountError("微信授权失败")
        return AccountBindWxGateway.bindAccountWx(AccountBindWxRequest(auth.code)).let { answer(it.code, it.msg) }
    }

    private suspend fun answer(code: Int, message: String?): AccountError? {
        if (code != ResultCode.SUCCESS.code) return AccountError(message.orEmpty())
        UserAccountBusinessImpl.refreshProfile()
        return null
    }

    /** Unpairs from the partner; [callback] gets whether the pair is gone. */
    fun unbindLover(callback: (Boolean) -> Unit) {
        AppEntry.scope.launch(Dispatchers.Main) {
            PartnerPairingBusinessImpl.unBind()
            UserAccountBusinessImpl.refreshProfile()
            refresh()
            callback(!UserHolder.state.hasPartner)
        }
    }

    /** Signs out on the server and clears the local session, then runs [onDone]. */
    fun logout(onDone: () -> Unit) {
        AppEntry.scope.launch(Dispatchers.Main) {
            UserAccountBusinessImpl.logout(CacheScope.SERVER_AND_LOCAL)
            onDone()
        }
    }

    /** Deletes the signed-in account; null once it is gone, else what went wrong. */
    suspend fun logoff(): AccountError? {
        ProfileFacade.instance.deleteAccount()
        return if (UserHolder.accountInfo == null) null else AccountError("注销失败")
    }

    private fun refresh() {
        mineInfo.refresh()
        loverInfo.refresh()
    }

    object Profile {
        /** The signed-in user's phone number (empty when none is bound), read when invoked. */
        fun phone(): () -> String = { UserHolder.accountInfo?.phone.orEmpty() }
    }

    /** One account's profile fields, each read from the held profile and observable until the next edit. */
    class ProfileInfo(private val mode: AccountMode) {
        private fun base(): UserBaseEntity? = UserHolder.profile?.let { if (mode == AccountMode.PARTNER) it.coupleBase else it.selfBase }

        val gender = Field { base()?.sex ?: 0 }
        val nickname = Field { base()?.nickname.orEmpty() }
        val phone = Field { base()?.phone.orEmpty() }
        val avatar = Field { base()?.avatar.orEmpty() }
        val city = Field { base()?.areaName.orEmpty() }

        /** The calling code of the phone number, without "+". */
        val areaCode = Field { base()?.zone.orEmpty().removePrefix("+") }

        internal fun refresh() = listOf(gender, nickname, phone, avatar, city, areaCode).forEach { it.refresh() }
    }

    class Field<T : Any>(private val read: () -> T) {
        private val live = MutableLiveData<T>()

        val value: T get() = read()

        operator fun invoke(): T = read()

        fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
            live.value = read()
            live.observe(owner) { observer(it) }
        }

        internal fun refresh() {
            live.value = read()
        }
    }

    class AccountError(private val text: String) {
        val msg: String get() = text

        fun message(): String = text
    }
}
