/*
 * Draws a weekly sleep chart as a three-page ViewPager2 of SleepChartFragment pages, with a column
 * of hour labels, a row of date labels, and a popup marker over the selected date. On attach it
 * gets the shared SleepViewModel from the view-tree store owner, builds the adapter and pager when
 * the context is a FragmentActivity, then observes the view model. Sleep info rebuilds both label
 * rows, and a change of selected position recolors the labels and places the popup. Settled swipes
 * turn into changes of currentPage, and pageTurn requests move the pager. setupPager has to run
 * before observeViewModel, because the observers use mAdapter and mPopupWindow.
 */
package app.renratec.bind.module.task.view

import analytics.Analytics
import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.framework.task.sleep.SleepEarlyInfoBean
import config.AnalyticsHub
import databinding.ChartLayoutBinding
import databinding.MarkerPopupBinding
import java.text.SimpleDateFormat
import kotlin.math.abs
import log.LogManager
import sleep.SleepChartFragment
import sleep.SleepViewModel
import state.ScrollStateTracker
import toast.ToastUtils
import util.DensityUtils

class ChartViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with no parent, so markerContainer reports a measured size of zero until it has
     * been laid out in the popup; showMarker falls back to dp sizes for that case.
     */
    private val popupBinding = MarkerPopupBinding.inflate(LayoutInflater.from(context))
    private val binding = ChartLayoutBinding.inflate(LayoutInflater.from(context))
    /**
     * Assigned only in onAttachedToWindow when a ViewModelStoreOwner is found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SleepViewModel
    private lateinit var mAdapter: ChartPagerAdapter
    /**
     * Passed to observeChange for the selected position and cleared on detach.
     */
    private val tracker = ScrollStateTracker()
    private lateinit var mPopupWindow: PopupWindow
    /**
     * Holds pager.currentItem minus position, taken at the first scroll callback of a swipe, and
     * set back to 0 once the swipe settles. For example, currentItem 1 while scrolling at position
     * 0 gives 1.
     */
    private var scrollFlags = 0

    // Skips the first scroll callback
    private var ignoreNextScroll = true

    /**
     * Placeholder labels appear before any data arrives; bindHourLabels(0) gives the 2h to 8h
     * scale.
     */
    init {
        addView(binding.root)
        initLabels()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // View-tree owners can be found only once the view is attached, which is why this setup is
        // here and not in init.
        findViewTreeViewModelStoreOwner()?.let { vmViewModelStoreOwner ->
            viewModel = ViewModelProvider(vmViewModelStoreOwner).get(SleepViewModel::class.java)
        }
        // When the context is not a FragmentActivity, mAdapter and mPopupWindow stay
        // uninitialized.
        val activity = context as? FragmentActivity
        activity?.let {
            mAdapter = ChartPagerAdapter(it)
            setupPager()
        }
        // runCatching swallows any exception thrown while registering observers, such as an
        // uninitialized viewModel or a null lifecycle owner hitting !!. Observers registered
        // before the failure stay registered.
        runCatching {
            observeViewModel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tracker.clear()
        dismissPopup()
    }

    private fun initLabels() {
        bindHourLabels(0)
        // Fixed weekday placeholders; bindDateLabels replaces them with one label per day of sleep
        // info.
        val weekLabels = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        binding.dateLabelLayout.removeAllViews()
        weekLabels.forEach { label ->
            binding.dateLabelLayout.addView(TextView(context).apply {
                text = label
                textSize = 11f
                gravity = Gravity.CENTER
                // ARGB semi-transparent white marks an unselected label; updateSelectPos restores
                // this color and uses opaque white for the selection.
                setTextColor(Color.parseColor("#4DFFFFFF"))
                // Zero width with weight 1 splits the row evenly among the labels. topMargin is in
                // pixels, not dp.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                    topMargin = 4
                }
            })
        }
    }

    private fun dismissPopup() {
        // mPopupWindow is created in setupPager, which only runs when the context is a
        // FragmentActivity; otherwise there is nothing to dismiss.
        if (::mPopupWindow.isInitialized) {
            mPopupWindow.dismiss()
        }
    }

    private fun observeViewModel() {
        // The callback gets the previous and the new selected position, which updateSelectPos
        // needs in order to reset the old label.
        viewModel.selectPos().observeChange(tracker) { lastPos, currentPos ->
            updateSelectPos(lastPos, currentPos)
        }
        viewModel.pageTurn().observe(findViewTreeLifecycleOwner()!!) { need ->
            onNavigateRequested(need)
        }
        viewModel.sleepInfo().observe(findViewTreeLifecycleOwner()!!) { info ->
            onSleepInfoChanged(info)
        }
        viewModel.currentPage().observe(findViewTreeLifecycleOwner()!!) { _ ->
            onSelectionReset()
        }
    }

    private fun onNavigateRequested(need: Boolean) {
        if (need) {
            // Moving forward stops at the last page with a toast. Moving back has no check in this
            // method.
            if (binding.viewPager.currentItem == mAdapter.itemCount - 1) {
                ToastUtils.show("已到最新日期周期")
                return
            }
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
        } else {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
        }
    }

    private fun onSleepInfoChanged(info: SleepEarlyInfoBean) {
        // getMaxSeconds picks the hour scale before the date labels are rebuilt.
        bindHourLabels(info.getMaxSeconds())
        bindDateLabels(info)
    }

    private fun onSelectionReset() {
        dismissPopup()
    }

    private fun scrollToSelected(targetPos: Int) {
        // Pushes targetPos into selectPos; the observer registered in observeViewModel then
        // recolors the labels and shows the marker.
        viewModel.selectPos().update(targetPos)
    }

    private fun setupPager() {
        // -2 is WRAP_CONTENT for both width and height.
        mPopupWindow = PopupWindow(popupBinding.root, -2, -2)
        mPopupWindow.isOutsideTouchable = false
        val pager = binding.viewPager
        pager.adapter = mAdapter
        // Opens on the last of the three pages.
        pager.setCurrentItem(mAdapter.itemCount - 1)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            // The pager holds three pages and jumps back to the middle one;
            // the shown week is tracked by currentPage instead.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                LogManager.getLogger().debug("onPageScrolled ${viewModel.currentPage().value} ${pager.currentItem} $position $positionOffset $positionOffsetPixels")
                // The flag is never set back to true, so only one callback in this view's lifetime
                // is skipped.
                if (ignoreNextScroll) {
                    ignoreNextScroll = false
                    return
                }
                if (scrollFlags == 0) {
                    // Taken once per swipe, because the check on scrollFlags being 0 blocks later
                    // callbacks until the settle step resets it.
                    scrollFlags = pager.currentItem - position
                    LogManager.getLogger().info("onPageScrolled flags($scrollFlags) currentItem:${pager.currentItem} position:$position")
                }
                // An offset of 0 means the pager has come to rest at position.
                if (positionOffset == 0f) {
                    // Resting on the middle page with no direction recorded counts only when
                    // currentPage is 1; any other value returns without changes.
                    if (scrollFlags == 0 && position == 1) {
                        val currentPage = viewModel.currentPage().value
                        if (currentPage == null || currentPage != 1) {
                            LogManager.getLogger().info("onPageScrolled return")
                            return
                        }
                    }
                    LogManager.getLogger().info("onPageScrolled in currentPage:${viewModel.currentPage().value} currentItem:${pager.currentItem} position:$position scrollFlags:$scrollFlags")
                    // Traces: at position 0 with currentPage 3, the pager jumps to the middle page
                    // and the page becomes 4. At position 2 with page 3, it jumps to the middle
                    // page and the page becomes 2. At position 2 with page 2, it stays on the last
                    // item and the page becomes 1. At position 1, a scrollFlags of +1 or -1 is
                    // added to the page; otherwise page 1 becomes 2.
                    when (position) {
                        0 -> {
                            binding.viewPager.setCurrentItem(1, false)
                            // The !! throws if currentPage has no value yet.
                            viewModel.currentPage().o(viewModel.currentPage().value!! + 1)
                        }

                        2 -> {
                            if (viewModel.currentPage().value!! > 2) {
                                binding.viewPager.setCurrentItem(1, false)
                            }
                            if (viewModel.currentPage().value!! != 1) {
                                viewModel.currentPage().o(viewModel.currentPage().value!! - 1)
                            }
                        }

                        else -> {
                            if (abs(scrollFlags) == 1) {
                                viewModel.currentPage().o(viewModel.currentPage().value!! + scrollFlags)
                            } else {
                                if (viewModel.currentPage().value == 1) {
                                    viewModel.currentPage().o(viewModel.currentPage().value!! + 1)
                                }
                            }
                        }
                    }
                    // Cleared so that the next swipe records its own direction.
                    scrollFlags = 0
                    LogManager.getLogger().info("onPageScrolled end currentPage:${viewModel.currentPage().value} currentItem:${pager.currentItem}")
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogManager.getLogger()
                    .info("onPageSelected currentItem:${binding.viewPager.currentItem} pos:$position")
                // Reports the slide both to Analytics and to the view model's reporter each time a
                // page is selected.
                Analytics.track("sleep_view_slide", "click")
                viewModel.reporter().report("sleep_view_slide")
            }
        })
    }

    private fun showMarker(view: View, index: Int) {
        // The cast to Boolean throws if the setting holds some other type.
        val showSleepLabel =
            AnalyticsHub.SettingsStore.getInstance().settings().markerEnabled().value as Boolean
        if (!showSleepLabel) {
            return
        }
        val selectedTextView = view as TextView
        val info = viewModel.sleepInfo().value!!
        // index is a date-label position; bindDateLabels adds one label per list item, so the
        // positions match the list indices.
        val item = info.list[index]
        // A day with no sleep hides the marker.
        if (item.progress == 0f) {
            LogManager.getLogger().info("showMarkerView progress==0")
            dismissPopup()
            return
        }
        val progress = item.progress
        popupBinding.markerText.text = item.getTimeRangeOrDefault().toString()
        // Progress is a percentage and becomes a fraction of the pager height. For example, with
        // the label top at y 1000, pager height 400, progress 50, popup height 90 and a 5dp gap of
        // 15, popupY is 1000 − 200 − 90 − 15 = 695.
        val prm = progress / 100f
        val location = intArrayOf(0, 0)
        selectedTextView.getLocationOnScreen(location)
        val popMeasureWidth = if (popupBinding.markerContainer.measuredWidth == 0) {
            DensityUtils.dp2px(90)
        } else {
            popupBinding.markerContainer.measuredWidth
        }
        val popMeasureHeight = if (popupBinding.markerContainer.measuredHeight == 0) {
            DensityUtils.dp2px(34)
        } else {
            popupBinding.markerContainer.measuredHeight
        }
        val popupY = location[1] - (binding.viewPager.measuredHeight * prm).toInt() - popMeasureHeight - DensityUtils.dp2px(5)
        // Centers the popup over the label. For example, with x 300, label width 150 and popup
        // width 270, popupX is 300 + 75 − 135 = 240.
        val popupX = location[0] + selectedTextView.measuredWidth / 2 - popMeasureWidth / 2
        LogManager.getLogger().info("showMarkerView:${selectedTextView.text} ${location[0]},${location[1]},${popupY},${popupX},${binding.viewPager.measuredHeight},$prm,${selectedTextView.measuredWidth},${popupBinding.markerContainer.measuredWidth}")
        if (!mPopupWindow.isShowing) {
            // The first display anchors the popup to dateLabelLayout's window; later calls only
            // move it with update.
            mPopupWindow.showAtLocation(binding.dateLabelLayout, Gravity.TOP or Gravity.START, popupX, popupY)
        } else {
            mPopupWindow.update(popupX, popupY, -2, -2)
        }
    }

    /**
     * -1 means no selection. getChildAt returns null for an index out of range, so the let blocks
     * skip missing labels.
     */
    private fun updateSelectPos(
        lastSelectPos: Int,
        currentSelectPos: Int
    ) {
        LogManager.getLogger().info("updateSelectPos:$lastSelectPos,$currentSelectPos")
        if (lastSelectPos != -1) {
            val lastSelectedTextView = binding.dateLabelLayout.getChildAt(lastSelectPos)
            lastSelectedTextView?.let { (it as TextView).setTextColor(Color.parseColor("#4DFFFFFF")) }
        }
        if (currentSelectPos != -1) {
            // Selecting the same date again while its popup is showing closes the popup instead of
            // redrawing it.
            if (lastSelectPos == currentSelectPos && mPopupWindow.isShowing) {
                dismissPopup()
                return
            }
            val selectedTextView = binding.dateLabelLayout.getChildAt(currentSelectPos)
            selectedTextView?.let {
                (it as TextView).setTextColor(Color.parseColor("#FFFFFF"))
                showMarker(it, currentSelectPos)
            }
        } else {
            dismissPopup()
        }
    }

    private fun bindDateLabels(info: SleepEarlyInfoBean) {
        binding.dateLabelLayout.removeAllViews()
        // Parses day as yyyyMMdd in the default time zone; a string that does not parse makes
        // parse throw ParseException.
        val format = SimpleDateFormat("yyyyMMdd")
        var targetPos = -1
        info.list.forEachIndexed { index, item ->
            binding.dateLabelLayout.addView(TextView(context).apply {
                if (DateUtils.isToday(format.parse(item.day).time)) {
                    // If several days count as today, the last one wins.
                    targetPos = index
                    text = "今天"
                } else {
                    text = item.week
                }
                textSize = 11f
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#4DFFFFFF"))
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                    topMargin = 4
                }
            })
        }
        if (targetPos != -1) {
            // post delays the selection until the new label has been laid out, so showMarker reads
            // its real screen location and width.
            binding.dateLabelLayout.getChildAt(targetPos).post {
                scrollToSelected(targetPos)
            }
        }
    }

    private fun bindHourLabels(maxSeconds: Long) {
        // Trace: 9 hours is 32400 s, which falls in the 10 × 3600 branch, so the scale is 2h to
        // 10h with five labels.
        val hourLabels = when {
            maxSeconds <= 0 -> listOf("2h", "4h", "6h", "8h")
            maxSeconds <= 4 * 3600 -> listOf("1h", "2h", "3h", "4h")
            maxSeconds <= 8 * 3600 -> listOf("2h", "4h", "6h", "8h")
            maxSeconds <= 10 * 3600 -> listOf("2h", "4h", "6h", "8h", "10h")
            maxSeconds <= 12 * 3600 -> listOf("2h", "4h", "6h", "8h", "10h", "12h")
            maxSeconds <= 16 * 3600 -> listOf("4h", "8h", "12h", "16h")
            maxSeconds <= 20 * 3600 -> listOf("4h", "8h", "12h", "16h", "20h")
            else -> listOf("4h", "8h", "12h", "16h", "20h", "24h")
        }
        binding.hourLabelLayout.removeAllViews()
        // Reversed so that the largest hour is at the top; weight 1 spaces the labels evenly down
        // the column.
        hourLabels.reversed().forEach { label ->
            binding.hourLabelLayout.addView(TextView(context).apply {
                text = label
                textSize = 11f
                gravity = Gravity.TOP or Gravity.END
                setTextColor(Color.parseColor("#4DFFFFFF"))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0
                ).apply {
                    weight = 1f
                    marginEnd = 4
                }
            })
        }
    }

    /**
     * Builds its three fragments once, and createFragment hands back those same instances rather
     * than new ones.
     */
    private inner class ChartPagerAdapter(
        fm: FragmentActivity
    ) : FragmentStateAdapter(fm) {
        val fragments = ArrayList<Fragment>()

        init {
            fragments.add(SleepChartFragment(0))
            fragments.add(SleepChartFragment(1))
            fragments.add(SleepChartFragment(2))
        }

        /**
         * The count of 3 matches the three-page position handling in onPageScrolled.
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
}
