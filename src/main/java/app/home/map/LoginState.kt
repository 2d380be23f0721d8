package app.home.map

import androidx.compose.runtime.mutableStateOf

/**
 * All text fields start empty and agreement starts false, so a new instance represents a fresh,
 * unaccepted form.
 */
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
     * This holds the chosen action separately from actionList; nothing here checks that it is a
     * member of that list.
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
     * Replace the whole list to trigger recomposition; state does not observe changes inside a
     * list.
     */
    private val actionListState = mutableStateOf(emptyList<LoginActionModel>())
    var actionList: List<LoginActionModel>
        get() = actionListState.value
        set(value) { actionListState.value = value }
}
