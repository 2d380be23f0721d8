package app.launch

import app.bridge.LoginFacade
import app.bridge.ProfileFacade
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.ibo.AccountProfile
import app.renratec.bind.app.AppEntry
import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaErrorIBO
import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaResultIBO
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.AccountBindPhoneSmsRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import captcha.CaptchaFacade
import v8.ErrorEnum as CaptchaErrorEnum
import enums.PageType
import enums.ResultCode
import enums.VerificationMode
import gateway.AccountBindPhoneSmsGateway
import gateway.CaptchaSendGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import state.LoginManager

/**
 * Holds the fixed zone value used by every phone request below, so all SMS, login and bind calls
 * share one country code.
 */
internal object VerificationService {
    private const val COUNTRY_CODE = "+86"
    private const val SEND_CAPTCHA_TAG = "VerificationServiceImpl.getSmsCodeCaptcha"
    private const val BIND_PHONE_TAG = "VerificationServiceImpl.bindPhone"
    private const val SMS_LOGIN_TAG = "VerificationServiceImpl.smsLogin"
    private const val COMPLETE_LOGIN_TAG = "VerificationServiceImpl.completeLogin"

    /**
     * Sets the captcha language once at startup; sendSmsCode sets it again before each start, so a
     * language change made after init still applies.
     */
    fun init() {
        CaptchaFacade.setLanguage(DeviceInfoFacade.currentLanguage)
    }

    fun release() {
        CaptchaFacade.reset()
    }

    /**
     * Trims the phone number, shows a captcha, then sends the captcha result together with the
     * phone to request the SMS code; onSuccess runs only after the server reports success.
     */
    suspend fun sendSmsCode(phone: String, source: VerificationMode, onSuccess: suspend () -> Unit) {
        val inputPhone = phone.trim()
        // A phone that is empty after trimming ends the call at once, with no captcha and no tip
        // shown.
        if (StringBridge.isEmptyText(inputPhone)) return
        val onResult: suspend (AliyunAuthStartCaptchaResultIBO) -> Unit = {
            val request = CaptchaSendRequest(
                usage = source.usage(),
                zone = getCountryCode(),
                phone = inputPhone,
                slidingVerify = it,
            )
            val response = CaptchaSendGateway.sendCaptcha(request)
            if (response.code == ResultCode.SUCCESS.code) {
                // onResult runs on the Default dispatcher, so onSuccess is switched back to Main
                // for any UI work it does.
                AppEntry.scope.launch(Dispatchers.Main) { onSuccess() }
            } else {
                TipDialogFacade.showTextTip(response.msg)
            }
        }
        AppEntry.scope.launch(Dispatchers.Main) {
            CaptchaFacade.setLanguage(DeviceInfoFacade.currentLanguage)
            // The captcha is started on Main, but its success callback moves the network send to
            // Default so the UI thread does not block on the request.
            CaptchaFacade.startCaptcha(
                onSuccess = { AppEntry.scope.launch(Dispatchers.Default) { onResult(it) } },
                onError = { error ->
                    val message = error.errorMessage()
                    if (!StringBridge.isBlankText(message)) {
                        // The tip is posted on Main because the error callback's thread is not
                        // guaranteed; blank messages show nothing.
                        AppEntry.scope.launch(Dispatchers.Main) {
                            TipDialogFacade.showTextTip(message)
                        }
                    }
                }
            )
        }
    }

    /**
     * Prefers the server's detail text; only when that is blank does it fall back to a localized
     * message picked by errorEnum, and a null enum gives an empty string.
     */
    private fun AliyunAuthStartCaptchaErrorIBO.errorMessage(): String {
        val detail = detailMessage
        if (!StringBridge.isBlankText(detail)) return detail ?: ""
        // Used as an expression with no else branch, this when must cover every constant, so
        // adding a constant to the enum breaks compilation here.
        return when (errorEnum) {
            CaptchaErrorEnum.NOT_INIT -> DeviceInfoFacade.localize("global_toast_initializationFailed")
            CaptchaErrorEnum.CAPTCHA_FAIL,
            CaptchaErrorEnum.PARSE_JSON_FAIL -> DeviceInfoFacade.localize("global_toast_verificationFailed")

            null -> ""
        }
    }

    private fun getCountryCode(): String = COUNTRY_CODE

    /**
     * A null result or a user who is not logged in ends the call with no navigation; a new user
     * goes to profile setup, with the back stack popped up to the login page.
     */
    suspend fun smsLogin(phone: String, code: String) {
        val loginUser = LoginFacade.loginByPhone(phone, COUNTRY_CODE, code) ?: return
        if (!loginUser.isLogin) return
        if (loginUser.newUser) {
            NavigationFacade.navigateAndPopUpTo(PageType.PROFILE_SETUP_PAGE, null, false, PageType.LOGIN_PAGE)
        } else {
            NavigationFacade.backToRoot()
        }
    }

    /**
     * The newUser flag from the current state is passed in, but the page chosen afterwards depends
     * on the user returned in the callback.
     */
    suspend fun completeLogin(phone: String) {
        val loginUser = LoginManager.currentState()
        LoginFacade.completeLogin(loginUser.newUser, phone) { newLoginUser ->
            if (newLoginUser.newUser) {
                NavigationFacade.navigateAndPopUpTo(PageType.PROFILE_SETUP_PAGE, null, false, PageType.LOGIN_PAGE)
            } else {
                NavigationFacade.backToRoot()
            }
        }
    }


    suspend fun bindPhone(phone: String, verificationCode: String, onSuccess: suspend () -> Unit) {
        val response = AccountBindPhoneSmsGateway.sendAccountBindPhoneSms(
            AccountBindPhoneSmsRequest(
                code = verificationCode,
                zone = COUNTRY_CODE,
                phone = phone,
            )
        )
        // A failed bind returns without a tip, and onSuccess is not called.
        if (response.code != ResultCode.SUCCESS.code) {
            return
        }
        // The profile is submitted only after the bind succeeds and before onSuccess runs; the
        // result of this submission is not checked.
        ProfileFacade.submitProfile(
            AccountProfile(
                UserBaseEntity(
                    phone = phone,
                    areaCode = COUNTRY_CODE,
                )
            )
        )
        AppEntry.scope.launch(Dispatchers.Main) { onSuccess() }
    }
}
