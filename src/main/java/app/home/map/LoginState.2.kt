package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.InputMode
import enums.VerificationMode

/**
 * Every field is Compose state, so each assignment recomposes its readers.
 */
class LoginState {
    var step: VerificationMode by mutableStateOf(VerificationMode.LOGIN)
    var loading: Boolean by mutableStateOf(false)
    var inputMode: InputMode by mutableStateOf(InputMode.PHONE_INPUT)
    var phone: String by mutableStateOf("")
    var phoneValid: Boolean by mutableStateOf(false)
    var codeValid: Boolean by mutableStateOf(false)
    var code: String by mutableStateOf("")
    /**
     * Starts as four empty strings, one entry per slot.
     */
    var options: List<String> by mutableStateOf(listOf("", "", "", ""))
    /**
     * Int-specialised state holder, which avoids boxing on each tick.
     */
    var countdown: Int by mutableIntStateOf(0)
    var errorMessage: String by mutableStateOf("")
    var agreed: Boolean by mutableStateOf(false)
}
