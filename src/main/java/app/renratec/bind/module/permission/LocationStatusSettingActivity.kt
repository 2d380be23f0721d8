/*
 * Activity hosting the navigation graph for the location-status settings screens. `initView` binds
 * the layout to the shared `PermissionViewModel`. `initData` then fetches the `NavController`,
 * applies dark status-bar text through ImmersionBar and loads the permissions. `onResume` relies
 * on that controller having been set.
 */
package app.renratec.bind.module.permission

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.activity.viewModels
import app.renratec.bind.R
import app.renratec.bind.module.permission.fragment.LocationStatusSettingFragment
import com.gyf.immersionbar.ImmersionBar
import base.BaseActivity
import db.PermissionViewModel
import app.renratec.bind.databinding.ActivityLocationStatusSettingBinding as LocationStatusSettingBinding
import service.ServiceManager

class LocationStatusSettingActivity : BaseActivity() {
    private val viewModel: PermissionViewModel by viewModels()
    private lateinit var binding: LocationStatusSettingBinding
    private lateinit var navController: NavController

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = DataBindingUtil.setContentView<LocationStatusSettingBinding>(
            this,
            R.layout.activity_location_status_setting
        ).apply {
            setLifecycleOwner(this@LocationStatusSettingActivity)
            setViewModel(this@LocationStatusSettingActivity.viewModel)
        }
    }

    override fun initData() {
        super.initData()
        // The cast requires `nav_host_fragment` to be a `NavHostFragment`; the controller kept
        // here is used by `navigateUp` in `onResume`.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }
        viewModel.loadPermissions()
    }

    override fun useDefaultStatusBar(): Boolean {
        return false
    }

    /**
     * Looks only at the activity's first fragment, which it casts to `NavHostFragment`. It then
     * scans that fragment's children, and subclasses of the given class also match through
     * `isAssignableFrom`. `first()` throws if the activity has no fragments yet.
     */
    fun <F : Fragment> hasFragment(fragmentClass: Class<F>): Boolean {
        return (supportFragmentManager.fragments.first() as NavHostFragment)
            .childFragmentManager
            .fragments.any {
                fragmentClass.isAssignableFrom(it::class.java)
            }
    }

    override fun onResume() {
        super.onResume()
        val isDestinationFragment = hasFragment(LocationStatusSettingFragment::class.java)
        val isGranted = viewModel.permissionState()
        // Only a null state triggers the step back, and only when the visible child is not
        // `LocationStatusSettingFragment`. A true or false state leaves the back stack as it is.
        if (isGranted == null && !isDestinationFragment) {
            navController.navigateUp()
        }
        // Runs on every resume, whether or not navigation happened.
        ServiceManager.getInstance().refresh()
    }
}
