package db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import guide.PermissionType
import util.PermissionHelper

/**
 * The permission state that the View generation's permission screens show and refresh, and the permission
 * whose guide the user chose (its guide pages read it from the activity's view model).
 */
class PermissionViewModel : ViewModel() {

    private val floatPermission = MutableLiveData<Boolean>()

    private val selectedPermission = MutableLiveData<PermissionInfoBean?>()

    private val title = MutableLiveData<String>()

    /** Whether the app may draw over other apps, as last checked. */
    fun floatPermission(): LiveData<Boolean> = floatPermission

    fun checkPermission() {
        floatPermission.value = PermissionHelper.hasPermission()
    }

    /** The user chose this permission's guide; its name is the guide pages' title. */
    fun select(bean: PermissionInfoBean) {
        selectedPermission.value = bean
        title.value = bean.name
    }

    fun getSelectedPermission(): PermissionInfoBean? = selectedPermission.value

    /** A row of the permission list was tapped: its guide is the one chosen. */
    fun onItemClick(bean: PermissionInfoBean) = select(bean)

    /** The permission screen opens: the states it shows are read. */
    fun loadPermissions() = checkPermission()

    /**
     * Whether the chosen permission is held, where the device can tell (the floating window); null when no
     * permission is chosen or it is a setting the device can't read (battery, startup: their guide only shows
     * the way to the system settings).
     */
    fun permissionState(): Boolean? =
        if (selectedPermission.value?.guideType == PermissionType.FLOATING_SETTING.key) PermissionHelper.hasPermission() else null

    fun getTitle(): LiveData<String> = title

    /** A guide page is back in front (the user may come back from the system settings): the state is checked again. */
    fun onGuideResumed() {
        checkPermission()
    }
}
