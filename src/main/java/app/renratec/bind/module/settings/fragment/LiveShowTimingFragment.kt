/*
 * Live show timing settings page: it binds its layout to the activity-scoped LiveViewModel,
 * registers no listeners, and releases its views when the view is destroyed.
 */
package app.renratec.bind.module.settings.fragment

import androidx.fragment.app.activityViewModels
import app.renratec.bind.R
import qb.LiveViewModel
import d3.BaseVmFragment
import app.renratec.bind.databinding.FragmentLiveShowTimingBinding

class LiveShowTimingFragment : BaseVmFragment<FragmentLiveShowTimingBinding, LiveViewModel>(
    R.layout.fragment_live_show_timing
) {
    override val settingsViewModel by activityViewModels<LiveViewModel>()
    override val pageTag: String = "LiveShowTimingFragment"

    override fun setupListeners() {

    }



    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
