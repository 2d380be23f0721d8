package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The account-security screen's state (bound as its layout's `viewModel`). The screen tells it when
 * it leaves the foreground and when it ends; it holds nothing that must be saved or released then.
 */
class UserSecurityViewModel : ViewModel() {
    fun onActivityPause() {}

    fun onActivityDestroy() {}
}
