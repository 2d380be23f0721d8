/*
 * Lets the user pick a phone-number region and returns it as a result string to the activity that
 * launched it. Regions come from a local file cache when cache_phone_number_region.json exists.
 * Otherwise they are fetched, saved and parsed. The list shows hot regions first, then a
 * separator, then every region. Tapping an item finishes with RESULT_OK and the region under
 * RESULT_REGION, while the back button finishes without a result.
 */
package app.renratec.bind.module.bind_lover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean
import com.drakeet.multitype.MultiTypeAdapter
import base.BaseActivity
import cache.FileCache
import cache.PhoneNumberRegionCache
import toast.ToastUtils
import region.RegionItemBinder
import region.SeparatorItemBinder
import app.renratec.bind.databinding.ActivityRegionSelectBinding
import dialog.LoadingHelper as LoadingDialogs

/** 地区选择 */
class RegionSelectActivity : BaseActivity() {
    private lateinit var binding: ActivityRegionSelectBinding

    companion object {
        const val RESULT_REGION = "result_region"
    }

    override fun initBinding(savedInstanceState: Bundle?) {
        super.initBinding(savedInstanceState)

        binding = ActivityRegionSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()

        loadRegions()
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /** 加载国家和地区的列表数据 */
    private fun loadRegions() {
        LoadingDialogs.show(this, "加载中...")
        // Both branches dismiss the loading dialog. On a failed fetch the dialog is dismissed and
        // the list is never populated.
        if (!FileCache.exists("cache_phone_number_region.json")) {
            PhoneNumberRegionCache.fetch {
                LoadingDialogs.dismiss()
                if (it == null) {
                    ToastUtils.show("加载区号信息失败")
                    return@fetch
                }
                // The fetched data is saved before it is parsed and shown.
                PhoneNumberRegionCache.save(it)
                showRegions(
                    PhoneNumberRegionCache.parse(it)
                )
            }
        } else {
            LoadingDialogs.dismiss()
            showRegions(PhoneNumberRegionCache.load())
        }
    }

    /** 显示列表 */
    private fun showRegions(regions: List<PhoneNumberRegionBean>) {
        val list = binding.rvRegions
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = MultiTypeAdapter()
        adapter.register(PhoneNumberRegionBean::class.java, RegionItemBinder {
            // 回传数据
            finishWithRegion(it)
        })
        adapter.register(SeparatorItemBinder.SeparatorItem::class.java, SeparatorItemBinder())
        list.adapter = adapter

        // 生成分割线item, 插入到列表数据中
        val genRegions = mutableListOf<Any>()
        // Hot regions appear twice: for regions A (hot), B, C (hot) the items are A, C, separator,
        // A, B, C. An empty input yields only the separator.
        genRegions.addAll(regions.filter { it.isHot })
        genRegions.add(SeparatorItemBinder.SeparatorItem())
        genRegions.addAll(regions)
        adapter.items = genRegions
        adapter.notifyDataSetChanged()
    }

    /**
     * The extra key matches what InviteLoverActivity's launcher reads.
     */
    private fun finishWithRegion(region: String) {
        val intent = Intent()
        intent.putExtra(RESULT_REGION, region)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
