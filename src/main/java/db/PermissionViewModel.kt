package db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import util.PermissionHelper

/** The permission state that the View generation's permission screens show and refresh. */
class PermissionViewModel : ViewModel() {

    private val floatPermission = MutableLiveData<Boolean>()

    /** Whether the app may draw over other apps, as last checked. */
    fun floatPermission(): LiveData<Boolean> = floatPermission

    fun checkPermission() {
        floatPermission.value = PermissionHelper.hasPermission()
    }
}
