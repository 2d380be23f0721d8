/*
 * Shows the membership center after binding: a tab strip of membership functions above a pager of
 * their fragments, a two-column grid of goods with prices, and a description and price line. The
 * activity shares the layout and both view models through data binding. Tab selection and pager
 * paging drive each other, so either one can be used to switch pages. In initView the observers
 * are attached first, and then the function tabs and goods are loaded for the source taken from
 * the intent. The goods are refreshed again on every resume.
 */
package app.renratec.bind.module.bind_lover

import vip.GoodsItem
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.R
import app.renratec.bind.module.vip.repo.bean.VipFunctionTabBean
import com.blankj.utilcode.util.SpanUtils
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.google.android.material.tabs.TabLayout
import base.BaseActivity
import viewmodel.GoodsViewModel
import viewmodel.VipViewModel
import util.ActivityUtils
import util.ViewUtils
import app.renratec.bind.databinding.ActivityVipCenterBinding
import hub.AnalyticsHub
import vip.VipPagerAdapter

class BindSuccessOpenVipActivity : BaseActivity() {

    private lateinit var binding: ActivityVipCenterBinding
    private val goodsViewModel: GoodsViewModel by viewModels()
    private val vipViewModel: VipViewModel by viewModels()
    /**
     * Falls back to "绑定" when the extra is missing or empty, so it matches start's default. It is
     * evaluated once, on first use in initView.
     */
    private val sourceParam by lazy {
        val stringExtra = intent.getStringExtra("source")
        if (stringExtra.isNullOrEmpty()) {
            "绑定"
        } else {
            stringExtra
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_center)
        // A lifecycle owner is needed for LiveData used in the layout's binding expressions to
        // update the views.
        binding.lifecycleOwner = this
        binding.goodsViewModel = goodsViewModel
        binding.vipViewModel = vipViewModel
    }

    override fun initView() {
        super.initView()
        binding.tablayout.apply {
            // Fixed mode with fill gravity splits the strip width evenly among the tabs.
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // On selection the underline is highlighted and the label becomes 18sp bold
                    // dark text. onTabUnselected reverses this to 14sp normal grey. The safe calls
                    // skip tabs that have no such views.
                    tab?.customView?.findViewById<View>(R.id.text1_line)?.let {
                        ViewUtils.highlight(it)
                    }
                    tab?.customView?.findViewById<TextView>(android.R.id.text1)
                        ?.let {
                            it.textSize = 18f
                            it.setTextColor(Color.parseColor("#333132"))
                            it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        }
                    // The pager follows the tab by index. For example, tapping the tab at position
                    // 2 shows page 2.
                    binding.vipContainer.currentItem = tab!!.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<View>(R.id.text1_line)?.let {
                        ViewUtils.restore(it)
                    }
                    tab?.customView?.findViewById<TextView>(android.R.id.text1)
                        ?.let {
                            it.setTextColor(Color.parseColor("#B8B6B8"))
                            it.textSize = 14f
                            it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        binding.vipContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The tab follows the page. When the tab is already selected, TabLayout routes the
                // call to onTabReselected, which does nothing, so the two listeners do not loop.
                binding.tablayout.selectTab(binding.tablayout.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        // Observers are attached before the view models start loading.
        observeData()
        vipViewModel.loadVipFunctions()
        goodsViewModel.init(sourceParam)
        goodsViewModel.load()
    }

    private fun observeData() {
        vipViewModel.tabs.observe(this, ::renderTabs)
        goodsViewModel.goodsList.observe(this, ::bindGoodsList)
        goodsViewModel.goodsDesc.observe(this, ::bindGoodsDesc)
        // The price text is built once here from the current values and is not observed for later
        // changes.
        bindPriceText()
    }

    private fun bindGoodsList(list: List<GoodsItem>) {
        // Each emission sets up a new two-column grid adapter. The click handler acts only on an
        // unchecked item, so tapping the already chosen price does nothing.
        binding.vpGoods.grid(2).setup {
            addType<GoodsItem>(R.layout.item_vip_goods_price)
            onClick(R.id.price) {
                val goodsItem = getModel<GoodsItem>()
                if (goodsItem.checked.value == false) {
                    // This goes through the adapter's check logic. With single mode on, it also
                    // unchecks the previously chosen item, and each change is passed to onChecked
                    // below.
                    setChecked(adapterPosition, true)

                    goodsViewModel.selectGoods(goodsItem.goods.id)
                    goodsViewModel.onGoodsSelected(goodsItem)
                }
            }
            onChecked { position, checked, allChecked ->
                val item = getModel<GoodsItem>(position)
                // Writes the adapter's checked state back into the item's LiveData and redraws
                // that item, so the price cell's appearance follows the selection.
                item.checked.value = checked
                item.notifyChanged()
            }
        }.models = list
        // Single mode is turned on before the initial checks below, so at most one item ends up
        // checked.
        binding.vpGoods.bindingAdapter.singleMode = true

        // Restores any selection the view model already marked. For example, if item 1 of 3 has
        // checked true, setChecked(1, true) runs, and onChecked writes true back to it.
        list.forEachIndexed { index, goodsItem ->
            if (goodsItem.checked.value == true) {
                binding.vpGoods.bindingAdapter.setChecked(index, true)
            }
        }
    }

    private fun bindGoodsDesc(list: List<GoodsItem>) {
        goodsViewModel.showGoodsDesc(binding.tvGoodsDesc, list)
    }

    private fun renderTabs(bean: VipFunctionTabBean) {
        // The pager gets one fragment page per entry in fragmentList. The tabs come from
        // functionList by index, so the two lists are expected to line up.
        val adapter = VipPagerAdapter(this, bean.fragmentList)
        binding.vipContainer.adapter = adapter
        bean.functionList.forEachIndexed { index, item ->
            binding.tablayout.newTab()
                .setCustomView(LayoutInflater.from(this).inflate(R.layout.item_vip_privilege, null))
                .setText(item.title).let {
                    // The first tab is added as selected, which triggers onTabSelected: it is
                    // styled as active and the pager is moved to page 0.
                    binding.tablayout.addTab(it, index == 0)
                }
        }
    }

    companion object {
        /**
         * 跳转到会员中心
         * @param source 来源
         */
        fun start(context: Context, source: String = "绑定") {
            val intent = Intent(context, BindSuccessOpenVipActivity::class.java)
            // This key is read by sourceParam.
            intent.putExtra("source", source)
            ActivityUtils.startActivity(context, intent)
        }
    }

    /**
     * 显示价格
     */
    private fun bindPriceText() {
        // The line is built as the month price, then the separator image, then the year price, in
        // that order.
        val month = AnalyticsHub.instance().monthPrice().observable().value
        val year = AnalyticsHub.instance().yearPrice().observable().value
        SpanUtils.with(binding.price)
            .append(month).appendImage(R.drawable.ic_vip_privilege_subtract, 2)
            .append(year).create()
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, just after the load started in initView.
        goodsViewModel.refresh()
    }
}
