/*
 * Shows a paged list of records with pull-to-refresh and load-more, fed by RecordViewModel and its
 * HistoryViewModel companion. initBinding inflates the layout, and initView wires the refresh
 * listeners, the adapter, the icon animations and the auto-record popup. observeData starts the
 * first load. Load results come back as (code, history) pairs through eventLiveData, and
 * onLoadStateChanged turns each pair into adapter notifications and refresh-layout finish calls.
 * The popup's two switches write back into the view model unless auto recording is disabled, in
 * which case the toggle is undone.
 */
package app.renratec.bind.module.calendar

import android.animation.AnimatorInflater
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import app.renratec.bind.framework.account.bean.AnniversaryHistoryBean
import base.BaseActivity
import analytics.Analytics
import toast.ToastUtils
import q7.LoveRecordAdapter
import s6.dp
import s6.screenWidth
import com.scwang.smart.refresh.layout.api.RefreshLayout
import t2.AutoRecordPopupBinding
import t2.LoveRecordBinding
import w7.HistoryViewModel
import w7.RecordViewModel

class LoveRecordActivity : BaseActivity() {

    /**
     * Both view models are activity-scoped through the viewModels delegate, so the popup bindings
     * share these same instances.
     */
    private val recordViewModel by viewModels<RecordViewModel>()
    private val historyViewModel by viewModels<HistoryViewModel>()

    private lateinit var binding: LoveRecordBinding
    private lateinit var adapter: LoveRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBinding(savedInstanceState: Bundle?) {
        super.initBinding(savedInstanceState)
        binding = LoveRecordBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@LoveRecordActivity
            viewModel = recordViewModel
        }
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        observeData()

        binding.refreshLayout.setOnRefreshListener { onRefreshStart(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMoreStart(it) }
        binding.refreshLayout.setEnableAutoLoadMore(false)

        // The adapter gets the list value held at this moment. Later loads only send notify calls,
        // so new rows appear only through changes to the list the adapter already holds.
        adapter = LoveRecordAdapter(recordViewModel.listData.value)
        binding.recyclerView.adapter = adapter

        // 顶部间隙
        binding.recyclerView.addItemDecoration(TopSpacingDecoration())

        // The three icons run the same flash animator with staggered starts of 0, 100 and 600 ms.
        AnimatorInflater.loadAnimator(this, R.animator.interceptor_flash).apply {
            setTarget(binding.iconTop)
            start()
        }
        AnimatorInflater.loadAnimator(this, R.animator.interceptor_flash).apply {
            setTarget(binding.iconMiddle)
            startDelay = 100
            start()
        }
        AnimatorInflater.loadAnimator(this, R.animator.interceptor_flash).apply {
            setTarget(binding.iconBottom)
            startDelay = 600
            start()
        }

        // 自动记录按钮
        binding.autoRecordButton.setOnClickListener { showAutoRecordPopup(it) }
        // On a first visit, before the guide has been shown, the popup opens on its own 500 ms
        // after setup.
        if (!recordViewModel.appConfig.guide.isShown()) {
            binding.autoRecordButton.postDelayed({ triggerWatchSwitchClick() }, 500)
        }

        // 头像下边距
        binding.clAvatar.post { adjustAvatarMargin() }

        // 事件埋点：记录页show
        Analytics.track("love_record_show", "show", emptyArray(), true)

        historyViewModel.loadData()
    }

    private fun observeData() {
        recordViewModel.eventLiveData.observe(this, ::onLoadStateChanged)
        // requestData(false) runs only after initData returns, because both calls are sequential
        // in the same coroutine.
        lifecycleScope.launch {
            recordViewModel.initData()
            recordViewModel.requestData(false)
        }
    }

    override fun onResume() {
        super.onResume()
        historyViewModel.reload()
        // The flag is cleared before the request, so a later resume does not refresh again unless
        // needRefresh is set anew.
        if (recordViewModel.needRefresh.value == true) {
            recordViewModel.needRefresh.value = false
            recordViewModel.requestData(true)
        }
    }

    override fun onPause() {
        super.onPause()
        recordViewModel.saveState()
    }

    /**
     * Code 0 means a page loaded. Code -1 means failure and ends both spinners. Code -2 means
     * refresh found nothing more. Any other code is read as the first changed index: code 5 with
     * 20 items re-binds the 15 rows from 5 to 19.
     */
    private fun onLoadStateChanged(event: Pair<Int, AnniversaryHistoryBean>) {
        when (val code = event.first) {
            0 -> {
                adapter.notifyDataSetChanged()
                val history = event.second
                // A total under 30 is treated as the last page. For example, a total of 12 shows
                // the no-more-data footer and stops further load-more.
                if (history.total < 30) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
            }
            -1 -> {
                ToastUtils.showToast("加载失败")
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
            -2 -> {
                binding.refreshLayout.finishRefreshWithNoMoreData()
            }
            else -> {
                adapter.notifyItemRangeChanged(code, adapter.getItems().size - code)
                binding.refreshLayout.finishRefresh()
            }
        }
    }

    private fun showAutoRecordPopup(view: View) {
        Analytics.track("auto_record_switch_click", "click", emptyArray(), true)

        val binding = AutoRecordPopupBinding.inflate(layoutInflater)
        binding.viewModel = recordViewModel
        binding.historyViewModel = historyViewModel

        // The non-null assertions require both switch values to be set before the popup can open.
        binding.placeSwitch.isChecked = recordViewModel.placeSwitch.value!!
        binding.watchSwitch.isChecked = recordViewModel.watchSwitch.value!!
        binding.placeSwitch.setOnCheckedChangeListener(this::onPlaceSwitchChanged)
        binding.watchSwitch.setOnCheckedChangeListener(this::onWatchSwitchChanged)

        // 事件埋点：自动记录弹窗展示
        Analytics.track("auto_record_switch_show", "show", emptyArray(), true)

        // Each click builds a new binding and popup. The window is dimmed to 0.618 alpha while the
        // popup is shown, and the dismiss listener puts it back.
        val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            animationStyle = R.style.i6_popup_bottom
            setOnDismissListener { restoreWindowAlpha() }
        }
        // The attributes must be assigned back to the window for the alpha change to take effect.
        val params = window.attributes
        params.alpha = 0.618f
        window.attributes = params
        popupWindow.showAtLocation(this.binding.root, Gravity.BOTTOM, 0, 0)
    }

    private fun restoreWindowAlpha() {
        val params = window.attributes
        params.alpha = 1f
        window.attributes = params
    }

    /**
     * When autoRecordEnabled is exactly false, the toggle is flipped back and the view model
     * handles the denial. A null value lets the change through to placeSwitch.
     */
    private fun onPlaceSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        val status = if (isChecked) "open" else "close"
        Analytics.track("auto_record__place_click", "click", arrayOf("type" to status), true)
        if (recordViewModel.autoRecordEnabled.value == false) {
            button.isChecked = !isChecked
            recordViewModel.onSwitchDenied(button)
        } else {
            recordViewModel.placeSwitch.value = isChecked
        }
    }

    /**
     * The watch switch follows the same rule as the place switch, storing into watchSwitch
     * instead.
     */
    private fun onWatchSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        val status = if (isChecked) "open" else "close"
        Analytics.track("auto_record__watch_click", "click", arrayOf("type" to status), true)
        if (recordViewModel.autoRecordEnabled.value == false) {
            button.isChecked = !isChecked
            recordViewModel.onSwitchDenied(button)
        } else {
            recordViewModel.watchSwitch.value = isChecked
        }
    }

    /**
     * Simulates a tap on the auto-record button, so its click listener opens the popup and tracks
     * the click.
     */
    private fun triggerWatchSwitchClick() {
        binding.autoRecordButton.performClick()
    }

    /**
     * Runs in a post so the layout params are attached. The margin works out to the screenWidth
     * value times 74/375. For example, 1080 at density 3 gives 1080*222/1125 = 213 px.
     */
    private fun adjustAvatarMargin() {
        binding.clAvatar.run {
            val param = layoutParams as ViewGroup.MarginLayoutParams
            param.bottomMargin = param.screenWidth * 74.dp / 375.dp
            layoutParams = param
        }
    }

    /**
     * Pull-to-refresh passes true, while load-more passes false, the same value the first load
     * uses.
     */
    private fun onRefreshStart(it: RefreshLayout) {
        recordViewModel.requestData(true)
    }

    private fun onLoadMoreStart(it: RefreshLayout) {
        recordViewModel.requestData(false)
    }

    class TopSpacingDecoration : RecyclerView.ItemDecoration() {

        /**
         * Only the row at adapter position 0 gets a 20 dp top gap. Every other row, including a
         * view with no adapter position, gets 0.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = if (parent.getChildAdapterPosition(view) == 0) 20.dp else 0
        }
    }
}
