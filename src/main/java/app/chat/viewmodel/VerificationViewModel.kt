/*
 * ViewModel for an SMS verification screen that keeps all UI data in one LoginState. It checks
 * phone and code input, asks VerificationService to send codes, and runs a once-per-second resend
 * countdown through TimerFacade under a single tag. The countdown text is shown through
 * state.errorMessage. onVerifyRequested must run before a code is sent, because only registerTimer
 * registers the tag that startCountdown later starts. Step and loading come from the
 * VERIFICATION_PAGE navigation param at init and again on verify request.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge2.DateBridge
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TimerFacade
import app.facade.ToastFacade
import app.launch.VerificationService
import app.home.map.LoginState
import enums.InputMode
import enums.PageType
import enums.VerificationMode
import params.PageRecord

class VerificationViewModel : ViewModel() {
    /**
     * Compared against the phone length, not the code length: a phone is valid only at exactly 11
     * characters.
     */
    val codeLength = 11
    /**
     * The SMS code must be exactly this many characters to submit, and splitSmsCode always yields
     * this many cells.
     */
    val inputCellCount = 4
    val timerDurationMillis = 60_000L
    val timerIntervalMillis = 1_000L
    val countdownTimerKey = "COUNTDOWN_TIMER_SECOND"
    private val timerTag = "VerificationViewModelImpl"
    /**
     * A countdown at this value (0) means no countdown is running and resend is allowed.
     */
    private var countdownEnd = 0

    val state = LoginState()

    init {
        val atPageState = createInitialState()

        restoreState(atPageState)
    }

    // 注册每秒递减一次的倒计时计时器，归零时暂停
    private fun registerTimer() {
        TimerFacade.registerTimer(timerTag, viewModelScope, timerIntervalMillis, timerIntervalMillis) {
            // Checked before decrementing so a tick that fires after reaching 0 only stops the
            // timer. From 60, the 60th tick sets 0, clears the text and stops.
            if (state.countdown <= countdownEnd) {
                TimerFacade.stopTimer(timerTag)

                return@registerTimer
            }

            state.countdown -= 1
            state.errorMessage = buildCountdownText(state.countdown)

            if (state.countdown <= countdownEnd) {
                TimerFacade.stopTimer(timerTag)
            }
        }
        return
    }

    private fun startCountdown() {
        // Stops any running countdown first so a restart always begins from the full duration.
        resetCountdown()
        // 60_000 ms becomes 60 seconds.
        val countdownSeconds = DateBridge.millisToSeconds(timerDurationMillis).toInt()
        state.countdown = countdownSeconds
        state.errorMessage = buildCountdownText(countdownSeconds)
        TimerFacade.startTimer(timerTag)
        return
    }

    private fun resetCountdown() {
        TimerFacade.stopTimer(timerTag)

        state.countdown = countdownEnd
        state.errorMessage = buildCountdownText(countdownEnd)
        return
    }

    /**
     * Copies field by field into the existing state instead of replacing the object.
     */
    private fun restoreState(loginState: LoginState) {
        state.step = loginState.step
        state.loading = loginState.loading
        state.inputMode = loginState.inputMode
        state.phone = loginState.phone
        state.phoneValid = loginState.phoneValid
        state.codeValid = loginState.codeValid
        state.code = loginState.code
        state.options = loginState.options
        state.countdown = loginState.countdown
        state.errorMessage = loginState.errorMessage
        state.agreed = loginState.agreed
        return
    }

    private fun buildCountdownText(countdown: Int): String {
        // Returns an empty string at or below 0, so the message clears when the countdown ends.
        if (countdown <= countdownEnd) {
            return ""
        }

        val template = DeviceInfoFacade.localize("Verification_ResendInSeconds")
        val args = mapOf(
            countdownTimerKey to countdown.toString()
        )
        // The localized template has the countdownTimerKey placeholder filled with the seconds,
        // for example 42.
        return StringBridge.renderTemplate(template, args)
    }

    private fun splitSmsCode(smsCode: String): List<String> {
        val codeList = mutableListOf("", "", "", "")
        for (index in 0 until inputCellCount) {
            // Missing characters become empty cells and extra ones are dropped: "12" gives
            // ["1","2","",""], "12345" gives ["1","2","3","4"].
            codeList[index] = smsCode.getOrNull(index)?.toString() ?: ""
        }
        return codeList
    }

    private fun restorePageState() {
        // With no param, step and loading keep their current values, but the countdown text is
        // still rebuilt.
        val record = NavigationFacade.getParam(PageType.VERIFICATION_PAGE) as PageRecord?
        if (record != null) {
            state.step = record.step
            state.loading = record.loading
        }

        state.errorMessage = buildCountdownText(state.countdown)
    }

    private fun createInitialState(): LoginState {
        val record = NavigationFacade.getParam(PageType.VERIFICATION_PAGE) as PageRecord?

        val newState = LoginState()

        // Without a navigation param, the step defaults to LOGIN and loading to false.
        val newStep = (record?.step ?: VerificationMode.LOGIN)
        newState.step = newStep
        newState.loading = record?.loading ?: false
        newState.errorMessage = buildCountdownText(newState.countdown)

        return newState
    }

    private fun startVerification() {
        registerTimer()
        restorePageState()
        return
    }

    fun cancelCountdown() {
        resetCountdown()

        // Stops the countdown and cancels the timer tag, then releases the verification service.
        TimerFacade.cancelTimer(timerTag)
        VerificationService.release()
        return
    }

    fun setResendEnabled(enabled: Boolean) {
        state.codeValid = enabled
        return
    }

    fun onPhoneInput(input: String) {
        state.phone = input
        state.phoneValid = input.length == codeLength
        return
    }

    suspend fun onResendSmsCodeClick() {
        // Resend is ignored while a countdown is still running.
        if (state.countdown != countdownEnd) {
            return
        }

        val step = state.step
        VerificationService.sendSmsCode(state.phone, step) {
            state.code = ""
            state.options = splitSmsCode("")
            startCountdown()
        }
    }

    suspend fun onSendSmsCodeClick() {
        if (state.phone.length != codeLength) {
            return

        }

        val step = state.step
        // The callback clears any typed code, switches to code entry and starts the 60-second
        // countdown.
        VerificationService.sendSmsCode(state.phone, step) {
            state.code = ""
            state.inputMode = InputMode.PHONE_CODE_INPUT
            state.options = splitSmsCode("")

            startCountdown()
        }
    }

    suspend fun onVerifyRequested() {
        startVerification()
        VerificationService.init()
    }

    fun onCodeInput(input: String) {
        state.code = input
        state.options = splitSmsCode(input)
        return
    }

    suspend fun onVerifyClick() {
        // agreed 在校验请求进行期间为 true，防止重复提交
        if (state.agreed || state.code.length != inputCellCount) {
            return
        }

        state.agreed = true

        // The loading toast and agreed are reset in finally, so an exception from the service
        // cannot leave them stuck.
        ToastFacade.showLoading(null, null)

        try {
            when (state.step) {
                VerificationMode.LOGIN -> {
                    VerificationService.smsLogin(state.phone, state.code)
                }

                VerificationMode.BIND_PHONE -> {
                    VerificationService.bindPhone(state.phone, state.code) {
                        // In bind-phone mode, loading decides what happens next: false returns to
                        // the root page, true completes login for the phone.
                        val loading = state.loading
                        if (!loading) {
                            NavigationFacade.backToRoot()
                        } else {
                            VerificationService.completeLogin(state.phone)
                        }
                    }
                }

                else -> {}
            }
        } finally {
            ToastFacade.hideLoading()

            state.agreed = false
        }

        return
    }
}
