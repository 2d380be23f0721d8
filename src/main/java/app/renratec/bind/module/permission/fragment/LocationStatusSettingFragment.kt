/*
 * Shows a list of permission items for location tracking and opens the matching setting or guide
 * when one is tapped. The list comes from a PermissionSettingListViewModel scoped to this
 * fragment: initData loads it and binds its LiveData to a BRV RecyclerView, and onResume refreshes
 * it. A tap is routed by the item's guideType to the location permission screen, the battery
 * optimization request, or a navigation guide. Afterwards the item's bean is stored in the
 * activity-scoped PermissionViewModel.
 */
package app.renratec.bind.module.permission.fragment

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import analytics.Analytics
import app.renratec.bind.R
import app.renratec.bind.module.permission.LocationPermissionSettingActivity
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import base.BaseVmFragment
import app.renratec.bind.databinding.FragmentLocationStatusSettingBinding
import db.PermissionSettingListViewModel as LocationViewModel
import db.PermissionViewModel
import db.SettingViewModel
import guide.GuideSettings
import guide.PermissionType
import bb.PermissionItem
import log.LogManager
import permissions.PermissionHelper as SystemPermissions
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup

/**
 * 定位权限状态设置
 */
class LocationStatusSettingFragment : BaseVmFragment<FragmentLocationStatusSettingBinding, SettingViewModel>(R.layout.fragment_location_status_setting){
    /**
     * viewModels() scopes the list state to this fragment, while the two activity-scoped models
     * are shared with other fragments of the same activity.
     */
    private val permissionViewModel: LocationViewModel by viewModels()
    /**
     * The image guide fragment also reads PermissionViewModel through activityViewModels and takes
     * its selected permission from it.
     */
    private val statusViewModel: PermissionViewModel by activityViewModels()
    override val viewModel: SettingViewModel by activityViewModels()
    override val pageName: String
        get() = "LocationStatusSettingFragment"

    override fun initData() {
        // load runs before the observer is attached in setupRecyclerView, so the first list can
        // already be waiting in the LiveData.
        permissionViewModel.load()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.rv.linear().setup {
            addType<PermissionItem>(R.layout.item_permission_setting_layout)
            // Only taps on the permissionLayout view inside a row count; getModel returns that
            // row's PermissionItem, whose bean carries the guideType.
            onClick(R.id.permissionLayout) {
                handleItemClick(getModel<PermissionItem>().bean)
            }
        }
        // Each emitted list replaces the adapter's models as a whole.
        permissionViewModel.items().observe(this) {
            binding.rv.models = it
        }
    }

    private fun handleItemClick(bean: PermissionInfoBean) {
        when (bean.guideType) {
            PermissionType.LOCATION_PERMISSION.key -> {
                // Both foreground and background location must be granted to skip the screen. The
                // early return also skips the select call at the end.
                if (SystemPermissions.hasLocationPermission() && SystemPermissions.hasBackgroundLocationPermission()) {
                    return
                }
                val context = requireContext()
                val intent = Intent(context, LocationPermissionSettingActivity::class.java)
                try {
                    // a non-activity context needs a new task to start an activity
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (th: Throwable) {
                    LogManager.getInstance().recordException(th)
                }
            }
            PermissionType.BATTERY_OPTIMIZATION.key -> {
                // Already ignoring battery optimizations returns before select, like the granted
                // location case.
                if (SystemPermissions.isIgnoringBatteryOptimizations()) {
                    return
                }
                SystemPermissions.requestIgnoreBatteryOptimizations(requireContext())
            }
            PermissionType.STARTUP_SETTING.key, PermissionType.BATTERY_SETTING.key -> {
                // Startup and battery settings share one guide destination; select runs only after
                // the navigation call.
                binding.rv.findNavController().navigate(R.id.action_locationSettingFragment_to_permissionGuideFragment)
            }
            PermissionType.LOCK_APP.key -> {
                binding.rv.findNavController().navigate(R.id.action_locationSettingFragment_to_taskLockingGuideFragment)
                Analytics.track("clickTaskLock", "click")
                GuideSettings.IS_JUMP_PROTECT_SETTING = true
            }
        }
        // Reached for every branch that does not return early, including a guideType that matches
        // none of the branches.
        statusViewModel.select(bean)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume re-reads the statuses after the user comes back from a
        // settings screen opened above.
        permissionViewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
