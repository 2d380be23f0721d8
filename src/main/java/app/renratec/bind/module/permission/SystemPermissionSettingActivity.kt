/*
 * Activity hosting the navigation graph for the system-permission settings screens, which
 * `LocationPermissionSettingActivity` can open. `initView` binds the layout to
 * `PermissionViewModel`. `initData` gets the `NavController`, sets dark status-bar text and loads
 * permissions. On each resume, a null permission state moves navigation back one step unless the
 * list fragment is already showing.
 */
package app.renratec.bind.module.permission

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.activity.viewModels
import app.renratec.bind.R
import app.renratec.bind.module.permission.fragment.SystemPermissionSettingListFragment
import com.gyf.immersionbar.ImmersionBar
import base.BaseActivity
import db.PermissionViewModel
import app.renratec.bind.databinding.ActivitySystemPermissionSettingBinding as SystemPermissionSettingBinding

class SystemPermissionSettingActivity : BaseActivity() {
    private val viewModel: PermissionViewModel by viewModels()
    private lateinit var binding: SystemPermissionSettingBinding
    private lateinit var navController: NavController

    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<SystemPermissionSettingBinding>(
            this,
            R.layout.activity_system_permission_setting
        ).apply {
            setLifecycleOwner(this@SystemPermissionSettingActivity)
            setViewModel(this@SystemPermissionSettingActivity.viewModel)
        }
    }

    override fun initData() {
        super.initData()
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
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
     * Inspects the children of the activity's first fragment, which must be the `NavHostFragment`.
     * A subclass of `fragmentClass` also counts as a match, and `first()` throws when no fragment
     * is attached.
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
        val isDestinationFragment = hasFragment(SystemPermissionSettingListFragment::class.java)
        val isGranted = viewModel.permissionState()
        // If the state is null while a screen other than `SystemPermissionSettingListFragment` is
        // showing, navigation steps back one destination.
        if (isGranted == null && !isDestinationFragment) {
            navController.navigateUp()
        }
    }
}
