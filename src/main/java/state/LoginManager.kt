package state

import app.renratec.bind.app.AppEntry
import app.state2.UserLoginState
import gateway.UserLoginCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the login state. It starts from the stored login flags, is replaced by the login business
 * and is watched by the root view model.
 */
object LoginManager {

    private val flow: MutableStateFlow<UserLoginState> by lazy {
        val cache = UserLoginCache.getUserLogin()
        MutableStateFlow(
            UserLoginState(
                isLogin = cache.isLogin == true,
                initialized = true,
                pendingBindPhone = cache.pendingBindPhone == true,
            )
        )
    }

    val state: UserLoginState
        get() = flow.value

    fun state(): UserLoginState = flow.value

    fun currentState(): UserLoginState = flow.value

    fun update(transform: (UserLoginState) -> UserLoginState) {
        flow.update(transform)
    }

    /** Runs [action] with the current state and again on every change, in the app scope. */
    fun observe(action: suspend (UserLoginState) -> Unit): Job =
        AppEntry.scope.launch { flow.collect { action(it) } }
}
