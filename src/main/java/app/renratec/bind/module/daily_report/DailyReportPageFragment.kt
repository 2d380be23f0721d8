/*
 * Shows daily reports as a horizontal strip of cards linked to a ViewPager2 of per-day content
 * fragments. Each report list the view model publishes rebuilds both adapters and jumps to the
 * last page. Swiping a page selects its item and checks its card, clicking a card selects its
 * item, and currentIndex changes move the pager and center the card. Reports are loaded with 30
 * when the pager is set up, each time the fragment is shown again, and when the network returns
 * while loaded is false. initPager must run before the observers because it assigns recyclerView.
 */
package app.renratec.bind.module.daily_report

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.R
import app.renratec.bind.module.daily_report.util.ConnectivityEngine
import base.BaseFragment
import app.renratec.bind.databinding.FragmentDailyReportPageBinding
import java.lang.reflect.Modifier
import kotlinx.coroutines.launch
import page.DailyReportContentFragment
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import report.DailyReportItem
import report.DailyReportViewModel
import state.AppStateManager

class DailyReportPageFragment : BaseFragment<FragmentDailyReportPageBinding, DailyReportViewModel>(R.layout.fragment_daily_report_page) {

    private val tag = "DailyReportPageFragment"
    private val pageType = 1
    private val title = "报告"

    /**
     * Scoped to this fragment's own viewModelStore, so it is not shared with the activity.
     */
    private val viewModelLazy = createViewModelLazy(DailyReportViewModel::class, { viewModelStore })
    lateinit var recyclerView: RecyclerView
    private var connectivityEngine: ConnectivityEngine? = null
    private var dataAdapter: DataAdapter? = null

    override val viewModel: DailyReportViewModel
        get() = viewModelLazy.value

    fun initNetUi() {
        viewModel.reportList.observe(this) { pages ->
            // 页面加载完成后的回调
            onPagesLoaded(pages)
        }
        viewModel.currentIndex.observe(this) {
            onCurrentItemChanged(it)
        }
        lifecycleScope.launch {
            viewModel.loadReports(30)
        }
    }

    override fun initDataBinding() {
        this.context?.let { ctx ->
            connectivityEngine = ConnectivityEngine(ctx)
        }
        connectivityEngine?.observeNetwork { available, source ->
            if (available) {
                // Reloads only when loaded is exactly false; a null or true value skips the
                // reload.
                if (viewModel.loaded.value != false) {
                    return@observeNetwork
                }
                lifecycleScope.launch {
                    viewModel.loadReports(30)
                }
            }
        }
        this.context?.let {
            initPager()
        }
    }

    fun initPager() {
        recyclerView = mBinding.rcDay
        mBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Keeps one page on each side of the current page alive.
        mBinding.viewPager.offscreenPageLimit = 1
        initNetUi()
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val currentSize = viewModel.reportList.value?.size ?: -1
            // A null list gives -1, so no position passes; positions past the loaded list are
            // ignored.
            if (currentSize > position) {
                viewModel.reportList.value?.get(position)?.let {
                    viewModel.selectItem(it)
                }
                // With singleMode on, checking this card unchecks the previous one.
                recyclerView.bindingAdapter.setChecked(position, true)
            }
        }
    }

    // 滚动到指定Item
    fun scrollToPosition(position: Int) {
        val viewHolder = mBinding.rcDay.findViewHolderForAdapterPosition(position)
        // Returns without scrolling when the card has no laid-out view holder.
        val targetView = viewHolder?.itemView ?: return

        // 计算居中需要的滚动距离
        val itemWidth = targetView.width
        val itemLeft = targetView.left

        val screenWidth = resources.displayMetrics.widthPixels

        // 计算偏移量使Item居中
        val snapDistance = itemLeft - (screenWidth - itemWidth) / 2

        // 平滑滚动
        mBinding.rcDay.smoothScrollBy(snapDistance, 0, null, 200)
    }

    fun getCurrentFragment(): Fragment? {
        return dataAdapter?.let { adapter ->
            val currentItem = mBinding.viewPager.currentItem
            // FragmentStateAdapter tags its fragments "f" plus the item id, so this finds the
            // visible page's fragment.
            val fragmentTag = "f${adapter.getItemId(currentItem)}"
            childFragmentManager.findFragmentByTag(fragmentTag)
        }
    }

    override fun getPageTag(): String = tag

    override fun onDestroyView() {
        connectivityEngine?.stopObserving()
        mBinding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getCurrentFragment()?.onHiddenChanged(hidden)
        if (!hidden) {
            // Reloads every time the fragment becomes visible again.
            lifecycleScope.launch { viewModel.loadReports(30) }
            AppStateManager.getInstance().refresh()
            AppStateManager.getInstance().setActive(true)
        }
    }

    class DataAdapter(fragment: Fragment, val datas: List<DailyReportItem>) : FragmentStateAdapter(fragment) {
        /**
         * Holds the ids of created fragments; containsItem reports only these.
         */
        private var itemIds = ArrayList<Long>()

        override fun containsItem(itemId: Long): Boolean {
            return itemIds.contains(itemId)
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = DailyReportContentFragment()
            val bundle = Bundle()
            bundle.putString("page_data", datas[position].dayKey)
            // dayKey must be a numeric string; a null dayKey falls back to the position, matching
            // getItemId.
            itemIds.add(datas[position].dayKey?.toLong() ?: position.toLong())
            fragment.arguments = bundle
            return fragment
        }

        override fun getItemCount(): Int = datas.size

        override fun getItemId(position: Int): Long {
            return if (position < datas.size) {
                datas[position].dayKey?.toLong() ?: super.getItemId(position)
            } else {
                super.getItemId(position)
            }
        }
    }

    private fun onPagesLoaded(pages: List<DailyReportItem>) {
        // An empty list leaves both adapters unchanged.
        if (pages.size <= 0) return
        // The last report is treated as today, e.g. 30 reports give index 29.
        val todayIndex = pages.size - 1
        // stackFromEnd starts the strip at its end, matching the pager opening on the last page.
        recyclerView.linear(
            orientation = RecyclerView.HORIZONTAL,
            stackFromEnd = true,
        ).setup {
            // Registers the card layout as an interface type or as a concrete class, depending on
            // how DailyReportItem is declared.
            if (Modifier.isInterface(DailyReportItem::class.java.modifiers)) {
                addInterfaceType(DailyReportItem::class.java) { R.layout.fragment_daily_report_top_card_item_layout }
            } else {
                typePool[DailyReportItem::class.java] = { R.layout.fragment_daily_report_top_card_item_layout }
            }
            onClick(R.id.top_card) {
                val item = getModel<DailyReportItem>()
                // Clicking a card that is already checked, or whose checked value is null, does
                // nothing.
                if (item.checked.get() == false) {
                    this@setup.setChecked(adapterPosition, true)
                    viewModel.selectItem(item)
                }
            }
            onChecked { position, checked, allChecked ->
                val model = getModel<DailyReportItem>(position)
                // Mirrors the adapter's checked state into the model; notifyChange refreshes the
                // card's binding.
                model.checked.set(checked)
                model.notifyChange()
            }
        }.models = pages
        recyclerView.bindingAdapter.singleMode = true
        // 初始化 ViewPager2 的适配器
        dataAdapter = DataAdapter(this, pages)
        mBinding.viewPager.adapter = dataAdapter
        // 直接定位到最后一页
        mBinding.viewPager.setCurrentItem(todayIndex, false)
    }

    private fun onCurrentItemChanged(position: Int) {
        // Negative positions are ignored.
        if (position < 0) return
        // Moves with ViewPager2's default smooth scroll, unlike the jump in onPagesLoaded.
        mBinding.viewPager.setCurrentItem(position)
        scrollToPosition(position)
    }
}
