/*
 * Shows the location sensitivity setting page bound to the SettingViewModel shared with the host
 * activity. initData only calls initViews, which has no body, and the resume and destroy overrides
 * only call super.
 */
package app.renratec.bind.module.permission.fragment

import androidx.fragment.app.activityViewModels
import app.renratec.bind.R
import base.BaseVmFragment
import app.renratec.bind.databinding.FragmentLocationSensitivitySettingBinding
import db.SettingViewModel

class LocationSensitivitySettingFragment : BaseVmFragment<FragmentLocationSensitivitySettingBinding, SettingViewModel>(R.layout.fragment_location_sensitivity_setting) {
    /**
     * activityViewModels hands this fragment the host activity's SettingViewModel instance, shared
     * with any fragment that requests it the same way.
     */
    override val viewModel: SettingViewModel by activityViewModels()
    override val pageName: String
        get() = "LocationSensitivitySettingFragment"

    override fun initData() {
        initViews()
    }

    private fun initViews() {


    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
