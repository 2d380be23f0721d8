/*
 * Shows the permission list and sends taps on an item's status area to the matching system screen
 * or in-app guide. initView asks the fragment-scoped list model to load permissions, then builds
 * the RecyclerView, which observes the model's permission list and swaps in each emitted list.
 * onResume asks that model to refresh status. handlePermissionClick picks a target by guide type
 * and, unless a branch returns early, passes the item to the activity-scoped PermissionViewModel,
 * which the video guide fragment also uses.
 */
package app.renratec.bind.module.permission.fragment

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import app.renratec.bind.R
import app.renratec.bind.module.permission.LocationPermissionSettingActivity
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import bb.PermissionItem
import d3.BaseVmFragment
import db.PermissionSettingListViewModel
import db.PermissionViewModel
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import log.LogManager
import analytics.Analytics
import permissions.PermissionHelper
import app.renratec.bind.databinding.FragmentPermissionSettingListBinding
import za.AppLockStore
import guide.PermissionType

class SystemPermissionSettingListFragment :
    BaseVmFragment<FragmentPermissionSettingListBinding, PermissionSettingListViewModel>(R.layout.fragment_permission_setting_list) {

    override val screenTag: String = "PermissionSettingListFragment"

    /**
     * Scoped to this fragment, so it holds only this screen's list and status.
     */
    private val listViewModel: PermissionSettingListViewModel by viewModels()
    /**
     * Scoped to the activity, so this instance is the same one the video guide fragment gets from
     * activityViewModels.
     */
    private val sharedViewModel: PermissionViewModel by activityViewModels()

    override fun initView() {
        // Loading starts before the observer is attached in setupRecyclerView; a LiveData observer
        // still gets the latest value when it starts observing.
        getViewModel().loadPermissions()

        setupRecyclerView()
    }

    fun handlePermissionClick(bean: PermissionInfoBean) {
        val guideType = bean.guideType
        when {
            guideType == PermissionType.LOCATION_PERMISSION.guideType -> {
                val helper = PermissionHelper
                // When both foreground and background location are already granted, the return
                // skips the settings screen and also skips onItemClick below.
                if (helper.isLocationPermissionGranted() && helper.isBackgroundLocationGranted()) {
                    return
                }
                val context = requireContext()
                val intent = Intent(context, LocationPermissionSettingActivity::class.java)
                try {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; when requireContext is the host Activity, no flag is
                    // added.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    // A failed launch is only recorded, so the tap does nothing visible and the
                    // flow goes on to onItemClick.
                    LogManager.getInstance().recordError(e)
                }
            }

            guideType == PermissionType.BATTERY_OPTIMIZATION.guideType -> {
                val helper = PermissionHelper
                // As with location, a permission already in place returns before onItemClick.
                if (helper.isBatteryOptimizationIgnored()) {
                    return
                }
                val context = requireContext()
                helper.requestBatteryOptimization(context)
            }

            guideType == PermissionType.STARTUP_SETTING.guideType ||
                    guideType == PermissionType.BATTERY_SETTING.guideType -> {
                // Startup and battery setting share one destination; the video to play is not
                // chosen here.
                binding.rv.findNavController().navigate(R.id.systemPermissionSettingVideoGuide)
            }

            guideType == PermissionType.LOCK_APP.guideType -> {
                binding.rv.findNavController().navigate(R.id.applock_guide)
                Analytics.logEvent("clickTaskLock", "click")
                // The app lock flag is set as soon as the guide is opened, whether or not the user
                // finishes it.
                AppLockStore.setEnabled(true)
            }
        }
        // Reached by every click except the two early returns, including guide types that match no
        // branch.
        getPermissionViewModel().onItemClick(bean)
    }

    fun getPermissionViewModel(): PermissionViewModel {
        return sharedViewModel
    }

    override fun getViewModel(): PermissionSettingListViewModel {
        return listViewModel
    }

    fun setupRecyclerView() {
        binding.rv.linear().setup {
            addType<PermissionItem>(R.layout.item_permission_setting)
            // Only taps on the flStatus view of an item call handlePermissionClick, not taps on
            // the whole row.
            onClick(R.id.flStatus) {
                val item = this.getModel<PermissionItem>()
                handlePermissionClick(item.bean)
            }
        }

        // Each emission replaces all models in the adapter rather than updating single rows.
        getViewModel().getPermissionList().observe(this, Observer { list ->
            binding.rv.models = list
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so statuses change after the user comes back from a system
        // settings screen.
        getViewModel().refreshStatus()
    }
}
