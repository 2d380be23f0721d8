package chat

import androidx.lifecycle.ViewModel
import toast.ToastHelper

/** Messages the main screen shows to the user, as short toasts. */
class MessageViewModel : ViewModel() {

    fun showMessage(msg: String) {
        if (msg.isNotBlank()) ToastHelper.show(msg)
    }
}
