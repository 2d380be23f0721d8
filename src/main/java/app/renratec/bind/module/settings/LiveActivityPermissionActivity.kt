/*
 * Shows the live activity permission screen and binds its layout to a
 * LiveActivityPermissionViewModel scoped to this activity. While the activity is alive, it asks
 * for the permission each time the view model reports the feature as enabled and PermissionUtils
 * says the permission is not granted. The result of that request is ignored.
 */
package app.renratec.bind.module.settings

import android.os.Bundle

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil

import app.renratec.bind.R

import base.BaseActivity

import app.renratec.bind.databinding.ActivityLiveActivityPermissionBinding

import permission.PermissionUtils

import viewmodel.LiveActivityPermissionViewModel

class LiveActivityPermissionActivity : BaseActivity() {
    private lateinit var binding: ActivityLiveActivityPermissionBinding
    private val viewModel by viewModels<LiveActivityPermissionViewModel>()

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        binding = DataBindingUtil.setContentView<ActivityLiveActivityPermissionBinding>(this, R.layout.activity_live_activity_permission)
        // Lets LiveData used in the layout update along with this activity's lifecycle.
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)

        // Ask for the permission once the feature is switched on without it being granted
        viewModel.liveActivityEnabled().observe(this) {
            if (it && PermissionUtils.isGranted(this).not()) {
                requestPermission()
            }
        }
    }

    private fun requestPermission() {
        PermissionUtils.request(this, NoOpPermissionCallback())
    }
}
