/*
 * Runs an SMS verification-code screen as a view model: restoreState reads the verify type, phone
 * number and region code from a Bundle, onSendSmsClick asks for a code and starts a countdown, and
 * typing a code submits it. The verify type picks both the action name sent with the captcha
 * request and the flow submitRequest runs: code login, phone rebinding, or account logoff. Screen
 * values live in VerifyCodeState and change through reduce, while type, phone and region sit in
 * private fields, so restoreState must run first or those fields keep their defaults.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import app.renratec.bind.repository.impl.CaptchaRepository
import app.renratec.bind.repository.impl.LogoffRepository
import app.renratec.bind.repository.impl.LoginRepository
import app.renratec.bind.request.AccountBindPhoneSmsRequest
import app.renratec.bind.request.AccountLogoffRequest
import app.renratec.bind.request.CaptchaSendRequest
import viewmodel.BaseViewModel
import viewmodel.showToast
import model.ChangePhoneIntent
import model.LoginSucceededIntent
import model.VerifyCodeState
import types.VerifyType
import kotlinx.coroutines.delay
import device.DeviceInfo
import account.AccountAction
import account.AccountManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 验证码输入服务实现类
 */
internal class VerifyCodeInputServiceImpl : BaseViewModel<VerifyCodeState, Any>() {

    private val TAG = "VerifyCodeInputServiceImpl"

    private val loginRepository by lazy { LoginRepository() }
    private val logoffRepository by lazy { LogoffRepository() }
    private val captchaRepository by lazy { CaptchaRepository() }

    private var verifyType = VerifyType.Login   //验证类型
    private var actionName = "login"   //操作行为名称
    private var phoneNumber = ""    //电话号码
    private var regionCode = ""     //国家码
    /**
     * Only startCountdownIfIdle reads or writes this flag; the countdown updates the sendEnabled
     * field of the UI state instead.
     */
    val sendEnabled = AtomicBoolean(true)   //发送状态标记
    /**
     * Shared by the countdown loop; it holds the seconds still to show.
     */
    private var countdownSeconds: Int = 0    //倒计时读秒
    override fun initialState(): VerifyCodeState = VerifyCodeState()

    //启动倒计时
    fun startCountdownIfIdle() {
        // Checking and then clearing the flag lets only the first call start a countdown.
        if (sendEnabled.get()) {
            sendEnabled.set(false)
            startCountdown()
        }
    }

    //发送短信按钮事件
    fun onSendSmsClick() {
        // The countdown starts only from onSuccess, so a failed send leaves the button as it was.
        launchRequest(
            stateCopier = { state, next -> state.copy(sendResult = next) },
            request = {
                val captchaRequest = CaptchaSendRequest(
                    action = actionName,
                    region = regionCode,
                    phone = phoneNumber,
                    unionId = DeviceInfo.deviceId()
                )
                captchaRepository.sendCaptcha(captchaRequest)
            },
            onSuccess = { startCountdown() },
            isShowLoading = true
        )
    }

    //提交请求
    fun submitRequest() {
        // Each branch sends uiState.value.code, so the code must already be in state, as
        // onCodeChanged does before calling here.
        when (verifyType) {
            VerifyType.Login -> launchTask {
                val result = AccountManager.instance.loginWithCode(
                    phoneNumber = phoneNumber,
                    regionCode = regionCode,
                    verifyCode = uiState.value.code
                )
                // A null uid means the login failed; the server message is shown if present,
                // otherwise the generic verify-failed string.
                if (result.uid == null) {
                    result.failMsg?.also { showToast(it) } ?: showToast(R.string.common_verify_failed)
                } else {
                    // newUser == true turns a null flag into false.
                    handleIntent(LoginSucceededIntent(result.newUser == true))
                }
            }

            // On success the change-phone action runs on the account manager before the intent is
            // handled.
            VerifyType.Change -> launchLoginRequest(
                stateCopier = { state, next -> state.copy(loginResult = next) },
                request = {
                    loginRepository.bindPhone(
                        AccountBindPhoneSmsRequest(
                            account = phoneNumber,
                            code = uiState.value.code,
                            region = regionCode
                        )
                    )
                },
                onSuccess = {
                    AccountManager.instance.performAction(AccountAction.CHANGE_PHONE)
                    handleIntent(ChangePhoneIntent)
                },
                isShowLoading = true
            )

            // A successful logoff clears the stored session.
            VerifyType.Logoff -> launchRequest(
                stateCopier = { state, next -> state.copy(logoffResult = next) },
                request = { logoffRepository.logoff(AccountLogoffRequest(uiState.value.code)) },
                onSuccess = { AccountManager.instance.clearSession() },
                isShowLoading = true
            )
        }
    }

    //恢复状态
    fun restoreState(arguments: Bundle?) {
        // Without this key the type and action name keep their values, Login and "login" by
        // default; an unknown name makes valueOf throw IllegalArgumentException.
        arguments?.getString("result_key_sms_verify_code_type")?.let { type ->
            verifyType = VerifyType.valueOf(type)

            when (verifyType) {
                VerifyType.Login -> {
                    actionName = "login"
                    reduce { it.copy(title = R.string.captcha_login) }
                }

                VerifyType.Change -> {
                    actionName = "bindPhone"
                    reduce { it.copy(title = R.string.captcha_login) }
                }

                VerifyType.Logoff -> {
                    actionName = "logoff"
                    reduce { it.copy(title = R.string.logoff_account) }
                }
            }
        }

        // Missing keys become empty strings, so the text can end up as "+ " with both absent.
        phoneNumber = arguments?.getString("result_key_phone_number").orEmpty()
        regionCode = arguments?.getString("result_key_region_code").orEmpty()
        reduce { it.copy(phoneText = "+$regionCode $phoneNumber") }
    }

    /**
     * 开始倒计时
     */
    fun startCountdown(seconds: Int = 60) {
        launchTask {
            countdownSeconds = seconds
            // With the default 60 the text runs "60s " down to "1s ", one step per second, then
            // sending is enabled about 60 seconds after the start.
            while (countdownSeconds > 0) {
                reduce { it.copy(countdownText = "${countdownSeconds}s ", sendEnabled = false) }
                countdownSeconds--
                delay(1000L)
            }
            reduce { it.copy(sendEnabled = true) }
        }
    }

    //验证码输入变化，满4位自动提交
    fun onCodeChanged(code: String) {
        reduce { it.copy(code = code) }
        // Only an exact length of 4 submits: a fifth character does not resubmit, but deleting
        // back to four does.
        if (code.length == 4) submitRequest()
    }

}
