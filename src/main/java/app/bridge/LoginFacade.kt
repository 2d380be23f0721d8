package app.bridge

import app.chat.business.UserLoginBusinessImpl
import app.renratec.bind.repository.response.LoginWxAuthConfigResponse
import app.state2.UserLoginState

/**
 * Login calls of the flows and businesses, forwarded to UserLoginBusinessImpl.
 */
object LoginFacade {

    private val delegate = UserLoginBusinessImpl

    /** True while the held login state says the user is logged in. */
    fun isLoggedIn(): Boolean = delegate.isLoggedIn()

    /** Drops a bind-phone step left pending by an earlier login, reloading startup first. */
    suspend fun cancelPendingBindLogin() = delegate.cancelPendingBindLogin()

    /** Logs in through the WeChat mini program described by [config]. */
    suspend fun loginByWxMini(config: LoginWxAuthConfigResponse, onSuccess: suspend (UserLoginState) -> Unit) =
        delegate.wxMini(config, onSuccess)

    /** Logs in with a phone and its SMS code; null when the server or the password check refuses. */
    suspend fun loginByPhone(phone: String, zone: String, code: String): UserLoginState? =
        delegate.sms(phone, zone, code)

    /** Completes a login whose phone has just been bound. */
    suspend fun completeLogin(newUser: Boolean, phone: String, onSuccess: suspend (UserLoginState) -> Unit) =
        delegate.completeLogin(newUser, phone, onSuccess)

    /** Saves a logged-out state. */
    suspend fun logout() = delegate.clearLoginState()
}
