package viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.ProfileFacade
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLogger
import state.LoginManager
import state.UserHolder

/**
 * The state of the View generation's main screen: whether the user is logged in, whether the
 * account is paired with a partner and whether the device checks may run (logged in). The values
 * follow the app's login and account stores.
 */
class MainViewModel : ViewModel() {

    private val _loginState = MutableLiveData<Boolean>()
    private val _pairedState = MutableLiveData<Boolean>()
    private val _canCheckDevice = MutableLiveData<Boolean>()

    val loginState: LiveData<Boolean> = _loginState
    val pairedState: LiveData<Boolean> = _pairedState
    val canCheckDevice: LiveData<Boolean> = _canCheckDevice

    private val observers = mutableListOf<Job>()

    /** Starts following the login and account stores (once). */
    fun start() {
        if (observers.isNotEmpty()) return
        observers += LoginManager.observe { login ->
            _loginState.postValue(login.isLogin)
            _canCheckDevice.postValue(login.isLogin)
        }
        observers += UserHolder.observe { account -> _pairedState.postValue(account.hasPartner) }
    }

    /** Reads both stores again; a value that did not change is not sent again (its observers call refresh). */
    fun refresh() {
        val login = LoginManager.state.isLogin
        if (_loginState.value != login) _loginState.value = login
        val paired = UserHolder.state.hasPartner
        if (_pairedState.value != paired) _pairedState.value = paired
    }

    /** Not paired yet: asks the server for the account again, which carries the partner once paired. */
    fun requestPartner(activity: Activity) {
        if (activity.isFinishing) return
        loadHomeData()
    }

    /** The first values, before the stores report. */
    fun prepareHome() {
        if (_loginState.value == null) refresh()
    }

    /** Loads the account (profile, partner, VIP) from the server into the account store. */
    fun loadHomeData() {
        viewModelScope.launch {
            try {
                ProfileFacade.loadProfileDetail()
            } catch (e: Exception) {
                AppLogger.getInstance().error("account not loaded", e)
            }
        }
    }

    /** Brings the screen's values in line with the stores. */
    fun syncHomeState() = refresh()

    /** A new intent for the running main screen: the stores may have changed meanwhile. */
    fun handleIntent(intent: Intent) {
        if (intent.component == null || intent.component?.className == MAIN_SCREEN) syncHomeState()
    }

    override fun onCleared() {
        observers.forEach { it.cancel() }
        observers.clear()
    }

    companion object {
        private const val MAIN_SCREEN = "app.renratec.bind.module.main.view.activity.MainActivity"
    }
}
