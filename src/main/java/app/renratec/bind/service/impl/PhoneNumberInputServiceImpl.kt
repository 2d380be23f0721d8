/*
 * Holds the state of a phone number entry screen and sends a request for a verification code from
 * it. A change to the number or to the region code rechecks validity against the other stored
 * field. restoreInputType picks the mode and sets the scene key and title texts. requestVerifyCode
 * builds a request from the current state and stores the result through ResultReducer. On success
 * it opens the code entry page with the number, the region and the mode.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import app.renratec.bind.exchange.network.CaptchaSendSlidingVerifyBean
import app.renratec.bind.repository.impl.CaptchaRepository
import app.renratec.bind.request.CaptchaSendRequest
import ec.BaseViewModel
import ec.ResultWrapper
import gb.PhoneNumberInputState
import i7.PhoneInputType
import java.util.concurrent.atomic.AtomicBoolean

class PhoneNumberInputServiceImpl : BaseViewModel<PhoneNumberInputState, Any>() {

    private val TAG = "PhoneNumberInputServiceImpl"

    override fun createState(): PhoneNumberInputState {
        return PhoneNumberInputState()
    }

    private val repository by lazy { CaptchaRepository() }

    /**
     * Defaults to Login, and only restoreInputType changes it. Its name is passed on to the verify
     * page.
     */
    private var inputType: PhoneInputType = PhoneInputType.Login

    /**
     * Sent as the request scene. restoreInputType keeps it in step with inputType for Login and
     * Change, and any other type keeps the previous value.
     */
    private var pageKey: String = "login"

    fun onPhoneNumberChanged(phoneNumber: String) {
        // Validity pairs the new number with the stored area code.
        val isInputValid = isInputValid(phoneNumber, stateHolder.value.areaCode)
        setState {
            it.copy(phoneNumber = phoneNumber, isValid = isInputValid)
        }
    }

    fun onRegionCodeChanged(regionCode: String) {
        // Rechecks the stored number under the new code. A 10-character number is invalid with
        // "+86" but becomes valid after switching to "+1", because other codes only need a
        // non-empty number.
        val isInputValid = isInputValid(stateHolder.value.phoneNumber, regionCode)
        setState {
            it.copy(areaCode = regionCode, isChinaArea = regionCode == "+86", isValid = isInputValid)
        }
    }

    fun restoreInputType(savedState: Bundle?) {
        // A null bundle or a missing key leaves Login mode and the existing title untouched. A
        // name that matches no enum entry makes valueOf throw IllegalArgumentException.
        savedState?.getString("phone_number_input_type")?.let {
            inputType = PhoneInputType.valueOf(it)
            when (inputType) {
                PhoneInputType.Login -> {
                    pageKey = "login"
                    setState(reducer = LoginTitleReducer::reduce)
                }
                PhoneInputType.Change -> {
                    pageKey = "bindPhone"
                    setState(reducer = ChangeTitleReducer::reduce)
                }
                else -> {

                }
            }
        }
    }

    // Numbers for the +86 area code must have exactly 11 digits.
    private fun isInputValid(phoneNumber: String, areaCode: String): Boolean {
        val hasInput = phoneNumber.isNotEmpty()
        // Counts characters only. Example: "13800138000" with "+86" passes, while "1380013800"
        // with "+86" fails.
        val areaCodeValid = !(phoneNumber.length != 11 && areaCode == "+86")
        return hasInput && areaCodeValid
    }

    val initialFlag = AtomicBoolean(true)

    /**
     * Turns initialFlag from true to false on the first call. Later calls return early and leave
     * it false.
     */
    fun consumeInitialFlag() {
        if (initialFlag.get().not()) return
        initialFlag.set(false)
    }

    fun requestVerifyCode(sendSlidingVerifyBean: CaptchaSendSlidingVerifyBean) {
        launchRequest(
            reducer = ResultReducer::reduce,
            block = {
                val request = CaptchaSendRequest(
                    scene = pageKey,
                    regionCode = stateHolder.value.areaCode.removePrefix("+"),
                    phoneNumber = stateHolder.value.phoneNumber,
                    sendSlidingVerifyBean = sendSlidingVerifyBean
                )
                repository.sendCaptcha(request)
            },
            onSuccess = {
                runSuspendBlock {
                    // Reads the phone number and area code from the state at success time, not at
                    // the time of the request.
                    navigateToVerifyPage()
                }
            },
            showLoading = true
        )
    }

    private fun navigateToVerifyPage() {
        val bundle = Bundle().apply {
            putString("result_key_phone_number", stateHolder.value.phoneNumber)
            putString("result_key_region_code", stateHolder.value.areaCode.removePrefix("+"))
            // The mode travels as the enum's name string, for example "Login".
            putString("result_key_sms_verify_code_type", inputType.name)
        }
        navigate("verifyCodeInputPage", bundle = bundle)
    }

    /**
     * Copies the raw request result into the state without inspecting it.
     */
    object ResultReducer {
        fun reduce(state: PhoneNumberInputState, result: ResultWrapper<Any>): PhoneNumberInputState {
            return state.copy(result = result)
        }
    }

    object LoginTitleReducer {
        fun reduce(state: PhoneNumberInputState): PhoneNumberInputState {
            return state.copy(titleRes = R.string.login_phone_number_title, placeholderRes = R.string.hint_phone)
        }
    }

    object ChangeTitleReducer {
        fun reduce(state: PhoneNumberInputState): PhoneNumberInputState {
            return state.copy(titleRes = R.string.change_phone_number_title, placeholderRes = R.string.change_phone_number_placeholder)
        }
    }
}
