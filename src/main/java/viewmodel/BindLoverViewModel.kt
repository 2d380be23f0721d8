package viewmodel

import analytics.Analytics
import androidx.lifecycle.ViewModel

/** The pairing screens' shared state: a pairing the user called off. */
class BindLoverViewModel : ViewModel() {
    fun cancelBind() {
        Analytics.logEvent("bind_confirm_cancel", "click")
    }
}
