package qb

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.renratec.bind.app.App
import floating.PermissionUtils

/**
 * The live settings pages' state (LiveSettingFragment, LiveShowTimingFragment share it through their activity):
 * whether the display (floating-window) permission the live view needs is held, as last checked.
 */
class LiveViewModel : ViewModel() {

    val permissionState = MutableLiveData<Boolean>()

    fun refresh() {
        permissionState.value = PermissionUtils.hasFloatingPermission(App.context())
    }
}
