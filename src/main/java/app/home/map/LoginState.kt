/*
 * Holds login screen input as Compose snapshot state, so each assignment recomposes the
 * composables that read that field. The first fields use explicit private holders with property
 * accessors, and the verification fields delegate to the state with `by`; both forms behave the
 * same for readers. The class only stores values and checks, validates or links none of them.
 * Under the default structural equality, assigning a value equal to the current one causes no
 * recomposition.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.InputMode
import enums.VerificationMode

class LoginState {
    private val usernameState = mutableStateOf("")
    var username: String
        get() = usernameState.value
        set(value) { usernameState.value = value }

    private val passwordState = mutableStateOf("")
    var password: String
        get() = passwordState.value
        set(value) { passwordState.value = value }

    private val verificationCodeState = mutableStateOf("")
    var verificationCode: String
        get() = verificationCodeState.value
        set(value) { verificationCodeState.value = value }

    /**
     * Starts as the default model; it is not checked against actionList, so the selected action
     * need not appear in that list.
     */
    private val loginActionState = mutableStateOf(LoginActionModel())
    var loginAction: LoginActionModel
        get() = loginActionState.value
        set(value) { loginActionState.value = value }

    private val agreedState = mutableStateOf(false)
    var agreed: Boolean
        get() = agreedState.value
        set(value) { agreedState.value = value }

    /**
     * Starts empty; a new list must be assigned for readers to recompose.
     */
    private val actionListState = mutableStateOf(emptyList<LoginActionModel>())
    var actionList: List<LoginActionModel>
        get() = actionListState.value
        set(value) { actionListState.value = value }

    // Verification step fields: every field is Compose state, so each assignment recomposes its
    // readers.
    var step: VerificationMode by mutableStateOf(VerificationMode.LOGIN)
    var loading: Boolean by mutableStateOf(false)
    var inputMode: InputMode by mutableStateOf(InputMode.PHONE_INPUT)
    var phone: String by mutableStateOf("")
    /**
     * This is a stored flag, not derived: nothing here recomputes phoneValid or codeValid when
     * phone or code changes.
     */
    var phoneValid: Boolean by mutableStateOf(false)
    var codeValid: Boolean by mutableStateOf(false)
    /**
     * This is separate from verificationCode above; writing one never changes the other.
     */
    var code: String by mutableStateOf("")
    /**
     * Starts as a read-only list of four empty strings; to change an entry, assign a new list,
     * because only a new assignment notifies readers.
     */
    var options: List<String> by mutableStateOf(listOf("", "", "", ""))
    /**
     * Uses the int-specialised state holder, which stores the value without boxing; the value
     * starts at 0 and nothing here decrements it.
     */
    var countdown: Int by mutableIntStateOf(0)
    var errorMessage: String by mutableStateOf("")
}
