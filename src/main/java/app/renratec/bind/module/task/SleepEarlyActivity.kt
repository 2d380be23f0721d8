/*
 * Shows a sleep page whose data-bound layout is tied to a SleepViewModel that lives with this
 * activity. initContentView must run before initViews, because the unlock observer writes to the
 * lateinit binding. The view model refreshes on time updates and on unlock, and is told when the
 * page pauses. Each show is logged to analytics and the page tracker.
 */
package app.renratec.bind.module.task

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import d3.BaseActivity
import jb.Analytics
import s6.setVisible
import sb.SleepViewModel
import t2.SleepEarlyBinding
import w.ImmersionBar

class SleepEarlyActivity : BaseActivity() {
    private val viewModel: SleepViewModel by viewModels()

    private lateinit var binding: SleepEarlyBinding

    /**
     * Returning false turns off swipe-back for this page.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onPreInit() {
        super.onPreInit()
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        val binding = SleepEarlyBinding.inflate(layoutInflater)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        setContentView(binding.root)
        // Kept in the field so the unlock observer can reach blurView.
        this@SleepEarlyActivity.binding = binding
    }

    override fun initViews() {
        super.initViews()
        lifecycleScope.f { viewModel.loadData() }
        viewModel.timeUpdate().observe(this) { viewModel.refresh() }
        // True refreshes data, then hides the overlay; false only shows it again.
        viewModel.isUnlocked().observe(this) { blur ->
            if (blur) {
                viewModel.refresh()
            }
            // The blur overlay is only shown while the content is locked
            binding.blurView.setVisible(blur.not())
        }
        Analytics.track("sleep_page_show", "show")
        pageTracker().report("sleep_page_show")
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPagePause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first start.
        viewModel.statusBarHeight().o(ImmersionBar.with(this).a())
    }

    companion object
}
