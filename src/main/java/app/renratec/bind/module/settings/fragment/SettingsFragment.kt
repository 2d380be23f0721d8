/*
 * Settings tab fragment that reports page-show events and refreshes data whenever it becomes
 * visible. First display is handled in initDataBinding. Later reveals arrive through
 * onHiddenChanged, which also refreshes the app-wide view model and rechecks group status.
 * onResume refreshes only this fragment's view model, and onPausePage schedules a delayed status
 * check.
 */
package app.renratec.bind.module.settings.fragment

import androidx.fragment.app.viewModels
import app.renratec.bind.R
import base.BaseFragment
import bindings.SettingsFragmentBinding
import settings.SettingsViewModel
import tracking.EventTracker
import viewmodel.AppViewModelProvider

class SettingsFragment : BaseFragment<SettingsFragmentBinding, SettingsViewModel>(R.layout.settings_fragment) {
    private val order: Int = 3

    private val title: String = "我的"

    override val pageName = "SettingsFragment"

    override fun initDataBinding() {
        EventTracker.report("function_gather_set_page_show", "show")
        EventTracker.report("set_page_show", "show")
    }

    /**
     * Scoped to this fragment, unlike the app-wide view model used below.
     */
    override val viewModel: SettingsViewModel by viewModels()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires only on hide/show transactions, not on first display.
        if (!hidden) {
            EventTracker.report("function_gather_set_page_show", "show")
            EventTracker.report("set_page_show", "show")
            viewModel.onResumeRefresh()
            AppViewModelProvider.appViewModel.onResumeRefresh()
            AppViewModelProvider.appViewModel.checkGroupStatus(true)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumeRefresh()

    }

    override fun onPausePage() {
        super.onPausePage()
        viewModel.onPauseDelayCheckStatus()
    }
}
