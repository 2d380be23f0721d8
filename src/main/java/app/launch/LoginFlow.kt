/*
 * Runs the login entry screen: it records privacy consent in UserLoginCache, opens the agreement
 * pages as out-of-app URL actions, and starts either SMS or WeChat mini program login. Both login
 * paths go through prepareLogin, which continues only when a startup config is returned. The
 * WeChat path fetches an auth config, fills in defaults for its null fields, and hands it to
 * LoginFacade with a callback that picks the next page through routeByLoginState.
 */
package app.launch

import app.bridge.ConfigSyncFacade
import app.bridge.LoginFacade
import app.bridge.PromoSlotFacade
import app.bridge.StartupFacade
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.miniprogram.bridge.MiniProgramBridge
import app.state2.UserLoginState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.UserLoginLocalEntity
import app.renratec.bind.repository.request.LoginWxAuthConfigRequest
import app.renratec.bind.repository.response.LoginWxAuthConfigResponse
import gateway.LoginWxAuthConfigGateway
import gateway.UserLoginCache
import enums.ActionType
import enums.PageType
import enums.ResultCode
import enums.VerificationMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.PageRecord
import state.RouteHolder

object LoginFlow {

    fun isPrivacyAgreementConfirmed(): Boolean {
        // True only when a cached entry exists with the privacy agreement confirmed; no cache
        // means false.
        return UserLoginCache.getUserLogin().isPrivacyAgreementConfirmed ?: false
    }

    fun isWechatInstalled(): Boolean {
        return MiniProgramBridge.checkInstalled().installed
    }

    fun confirmPrivacyAgreement() {
        // The entity is built with only the consent flag set instead of copying the cached one.
        // The cache is written before onLoginStateChecked runs, so the consent is already stored
        // when launch continues.
        UserLoginCache.setUserLogin(UserLoginLocalEntity(isPrivacyAgreementConfirmed = true))
        LaunchServiceImpl.onLoginStateChecked()
    }

    suspend fun openServiceAgreement() {
        // Each agreement opener reads its URL from the current RouteHolder state at call time and
        // passes an empty third argument.
        val url = RouteHolder.getState().collectedPersonalInformationListUrl
        PromoSlotFacade.handleAction(
            ActionType.OPEN_URL_OUT_APP.value,
            url,
            ""
        )
    }

    suspend fun openPrivacyPolicy() {
        val url = RouteHolder.getState().privacyPolicyUrl
        PromoSlotFacade.handleAction(
            ActionType.OPEN_URL_OUT_APP.value,
            url,
            ""
        )
    }

    suspend fun openUserAgreement() {
        val url = RouteHolder.getState().userAgreementUrl
        PromoSlotFacade.handleAction(
            ActionType.OPEN_URL_OUT_APP.value,
            url,
            ""
        )
    }

    // Shows the loading toast, loads login state and startup config, then runs afterReady;
    // the toast is dismissed in every case.
    suspend fun prepareLogin(afterReady: suspend () -> Unit) {
        ToastFacade.showLoading(null, null)
        LoginFacade.cancelPendingBindLogin()
        val startupConfig = StartupFacade.fetchStartupConfig()
        if (startupConfig == null) {
            // On this path the early return skips the try/finally, so this launch is the only
            // thing that dismisses the loading toast. afterReady never runs and the login stops
            // without further notice.
            AppEntry.scope.launch(Dispatchers.Main) {
                ToastFacade.hideLoading()
            }
            return
        }
        // The toast is dismissed in finally, so it closes even when refreshOnTokenChange or afterReady
        // throws.
        try {
            ConfigSyncFacade.refreshOnTokenChange()
            afterReady()
        } finally {
            ToastFacade.hideLoading()
        }
    }

    suspend fun routeByLoginState(loginState: UserLoginState) {
        when {
            // A blank phone is checked before newUser, so a new user without a phone still goes to
            // phone-binding verification first, with loading = true.
            StringBridge.isBlankText(loginState.phone) -> {
                NavigationFacade.navigateAndPopUpTo(
                    PageType.VERIFICATION_PAGE,
                    PageRecord(VerificationMode.BIND_PHONE, loading = true),
                    false,
                    null
                )
            }
            loginState.newUser -> {
                // New users land on profile setup as a full page, with the back stack popped up to and
                // including the login page.
                NavigationFacade.navigateAndPopUpTo(
                    PageType.PROFILE_SETUP_PAGE,
                    null,
                    false,
                    PageType.LOGIN_PAGE
                )
            }
            else -> NavigationFacade.backToRoot()
        }
    }

    suspend fun loginBySms() {
        prepareLogin {
            // afterReady only queues navigation on Main, so prepareLogin's finally hides the toast
            // as soon as the launch is queued, without waiting for navigation.
            AppEntry.scope.launch(Dispatchers.Main) {
                NavigationFacade.navigateAndPopUpTo(
                    PageType.VERIFICATION_PAGE,
                    PageRecord(VerificationMode.LOGIN, loading = false),
                    false,
                    null
                )
            }
        }
    }

    suspend fun loginByWxMini() {
        prepareLogin {
            val wxConfig = requestWxAuthConfig()
            // A null config ends the WeChat login here; prepareLogin's finally still hides the
            // toast.
            if (wxConfig != null) {
                LoginFacade.loginByWxMini(wxConfig) { routeByLoginState(it) }
            }
        }
    }

    private suspend fun requestWxAuthConfig(): LoginWxAuthConfigResponse? {
        val response = LoginWxAuthConfigGateway.fetchLoginWxAuthConfig(LoginWxAuthConfigRequest())
        // Success needs both a matching code and non-null data. Otherwise the result is null. For
        // example, data with originId = null and programType = null becomes originId "" and
        // programType 0.
        return if (response.code == ResultCode.SUCCESS.code && response.data != null) {
            response.data.run {
                LoginWxAuthConfigResponse(
                    originId = originId.orEmpty(),
                    path = path.orEmpty(),
                    programType = programType ?: 0
                )
            }
        } else null
    }
}
