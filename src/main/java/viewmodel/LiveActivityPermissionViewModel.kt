package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.UserHolder

/** Whether the user switched the live activity (the ongoing status notification) on in the account's settings. */
class LiveActivityPermissionViewModel : ViewModel() {

    private val enabled = MutableLiveData<Boolean>()
    private val observer = UserHolder.observe { account ->
        enabled.postValue(account.profile?.selfSetting?.liveActivityShow == 1)
    }

    fun liveActivityEnabled(): LiveData<Boolean> = enabled

    override fun onCleared() {
        observer.cancel()
    }
}
