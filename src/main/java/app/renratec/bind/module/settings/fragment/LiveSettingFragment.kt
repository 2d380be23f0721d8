/*
 * Lets the user turn on the floating-window permission from live settings. A tap checks the
 * permission. If it is missing, a brand-specific guide is placed on the activity-scoped
 * PermissionViewModel and the user is sent to the permission page with a flag set. If it is
 * granted, the LiveViewModel is refreshed. On each resume, a missing permission forces
 * permissionState to false, while a granted one after a pending trip triggers one refresh and
 * clears the flag.
 */
package app.renratec.bind.module.settings.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import d3.BaseVmFragment
import db.PermissionViewModel
import qb.LiveViewModel
import util.DeviceInfoSource as DeviceBrandHelper
import app.renratec.bind.databinding.FragmentLiveSettingBinding
import floating.PermissionUtils

class LiveSettingFragment : BaseVmFragment<FragmentLiveSettingBinding, LiveViewModel>(
    R.layout.fragment_live_setting
) {
    /**
     * Scoped to the host activity, so its state outlives this fragment's view being rebuilt.
     */
    override val settingsViewModel by activityViewModels<LiveViewModel>()
    private val permissionViewModel by activityViewModels<PermissionViewModel>()
    override val pageTag: String = "LivePermissionFragment"
    // Set when the user was sent to the permission guide, so the state is refreshed on return
    private var pendingPermissionCheck = false
    override fun setupListeners() {
        binding.fcLivePermission.setOnClickListener {
            onSettingClick(it)
        }
    }

    /**
     * The flag is set after navigating away, so onResume can tell that the user came back from the
     * guide.
     */
    private fun onSettingClick(view: View) {
        if (!PermissionUtils.hasFloatingPermission(App.context())) {
            openPermissionPage()
            pendingPermissionCheck = true
        } else {
            pendingPermissionCheck = false
            settingsViewModel.refresh()
        }
    }

    private fun openPermissionPage() {
        // Picks the guide image by device brand; any brand not matched falls back to the last
        // entry.
        val res = when {
            DeviceBrandHelper.isOppo() -> "https://images.example/report/oppo.png"
            DeviceBrandHelper.isXiaomi() -> "https://images.example/report/xiaomi.png"
            DeviceBrandHelper.isHuawei() -> "https://images.example/report/huawei.png"
            DeviceBrandHelper.isVivo() -> "https://images.example/report/vivo.png"
            else -> "https://images.example/report/oneplus.png"
        }
        val info = PermissionInfoBean(
            name = "开启显示权限",
            guideType = "FLOATING_SETTING",
            url = res
        )
        // The guide is stored on the activity-scoped model and not passed in the navigation call.
        permissionViewModel.select(info)
        findNavController().navigate(R.id.permissionFragment)
    }

    override fun onResume() {
        super.onResume()
        // Checked first, so a lost permission wins over a pending refresh; in that case the flag
        // stays set.
        if (!PermissionUtils.hasFloatingPermission(App.context())) {
            settingsViewModel.permissionState.value = false
        } else if (pendingPermissionCheck) {
            settingsViewModel.refresh()
            pendingPermissionCheck = false
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
