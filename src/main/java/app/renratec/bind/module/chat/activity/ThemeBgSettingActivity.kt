/*
 * Lets the user pick a chat background image and preview both bubble styles over it. initView
 * loads the passed MainChatConfig into ThemeBgViewModel. If the default config still has the
 * default background, initView opens the image picker at once. A picked image is shown in ivBg and
 * its path goes to the view model, while cancelling that first picker closes the screen.
 * initStatusBar draws the stored background and builds two tabs of BubbleTheme pages, coloured by
 * ThemeManager when a custom theme applies. config and binding are set in initView, so initView
 * must run before initStatusBar.
 */
package app.renratec.bind.module.chat.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.R
import app.renratec.bind.module.main.view.activity.MainChatConfig
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ktx.immersionBar
import base.BaseActivity
import bubble.BubbleTheme
import com.bumptech.glide.Glide as ImageLoader
import viewmodel.ThemeBgViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import callback.PageCallback
import util.PermissionHelper as PermissionUtil
import util.ViewUtils
import app.renratec.bind.databinding.ActivityThemeBgSettingBinding
import theme.ThemeManager
import adapter.ThemePagerAdapter

class ThemeBgSettingActivity : BaseActivity(), PageCallback {

    private lateinit var binding: ActivityThemeBgSettingBinding
    private val viewModel: ThemeBgViewModel by viewModels()
    /**
     * Path of the last picked image; stays empty until a pick succeeds.
     */
    private var selectedPath: String = ""

    private lateinit var config: MainChatConfig

    private lateinit var mAdapter: ThemePagerAdapter
    /**
     * Whether a cancelled picker closes the activity. It is true for the picker opened
     * automatically in initView and becomes false once the user opens the picker from btnSelectBg.
     */
    private var finishOnCancel: Boolean = true


    override fun initView(state: Bundle?) {
        super.initView(state)
        // Falls back to the shared default config when the intent has no "config" extra; later
        // checks compare against that same default.
        config = intent.getParcelableExtra("config") ?: MainChatConfig.defaultConfig

        binding = ActivityThemeBgSettingBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@ThemeBgSettingActivity
            // Seeds the bubble colour before the view model is bound, so the bound layout starts
            // from the config's colour.
            this@ThemeBgSettingActivity.viewModel.myBubbleColor.value = config.bubbleColor
            viewModel = this@ThemeBgSettingActivity.viewModel

        }

        viewModel.setConfig(config)
        setContentView(binding.root)
        // Only the default config enters either branch. If the default background is still in
        // place, the picker opens at once. Otherwise an enabled ThemeManager supplies the path for
        // both mainBg and bgUrl, and the config is pushed to the view model again.
        if (isDefaultConfig()) {
            if (config.mainBg == MainChatConfig.defaultConfig.mainBg) {
                finishOnCancel = true
                PermissionUtil.request(this, "android.permission.READ_EXTERNAL_STORAGE") {
                    openImagePicker()
                }
            } else {
                if (ThemeManager.isEnabled()) {
                    config.mainBg = ThemeManager.getBgPath()
                    config.bgUrl = ThemeManager.getBgPath()
                    viewModel.setConfig(config)
                }
            }
        }

    }

    override fun initListeners() {
        super.initListeners()


        binding.btnSelectBg.setOnClickListener {
            // A cancel from this manually opened picker keeps the screen open.
            finishOnCancel = false
            PermissionUtil.request(this, "android.permission.READ_EXTERNAL_STORAGE") {
                openImagePicker()
            }
        }

    }

    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar {
            statusBarDarkFont(false, 0.0f)
            navigationBarDarkIcon(false, 1.0f)
        }
        // Default configs skip this load, so ivBg only changes for them once an image is picked.
        if (!config.isDefault) {
            ImageLoader.with(this).load(config.resolveMainBg()).into(binding.ivBg)

        }

        this.setupTabs()


    }

    /**
     * Each bubble colour getter returns the ThemeManager value only while isUsingCustomTheme
     * holds. Otherwise it returns a fixed colour, or config.bubbleColor for myBubbleColor.
     */
    val taBubbleColor: String
        get() {
            if (isUsingCustomTheme()) {
                return ThemeManager.getTaBubbleColor()
            }
            return "#FFFFFF"
        }


    val taBubbleTextColor: String
        get() {
            if (isUsingCustomTheme()) {
                return ThemeManager.getTaBubbleTextColor()
            }
            return "#282828"
        }


    val myBubbleColor: String
        get() {
            if (isUsingCustomTheme()) {
                return ThemeManager.getMyBubbleColor()
            }
            return config.bubbleColor
        }

    val myBubbleTextColor: String
        get() {
            if (isUsingCustomTheme()) {
                return ThemeManager.getMyBubbleTextColor()
            }
            return "#FFFFFF"
        }

    private fun setupTabs() {
        // Tab titles paired with their pages: index 0 is the other party's bubble (first argument
        // true) and index 1 is the user's own. onPageResult looks pages up in this list by the
        // selected tab index.
        val tabData =
            listOf(
                "Ta的气泡" to BubbleTheme.newInstance(true, taBubbleColor, taBubbleTextColor),
                "我的气泡" to BubbleTheme.newInstance(false, this.myBubbleColor, myBubbleTextColor),
            )

        // Mirrors the resolved colours into the view model so bound views match the colours the
        // pages were built with.
        viewModel.taBubbleColor.value = taBubbleColor
        viewModel.taBubbleTextColor.value = taBubbleTextColor
        viewModel.myBubbleColor.value = myBubbleColor
        viewModel.myBubbleTextColor.value = myBubbleTextColor
        mAdapter = ThemePagerAdapter(
            this,
            tabData
        )

        binding.viewPager.adapter = mAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {


            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }

        })

        // 禁用用户滑动，只能通过点击Tab切换
        binding.viewPager.isUserInputEnabled = false
        val tabLayout = binding.tabLayout



        // 清理现有Tab
        tabLayout.removeAllTabs()


        // Attached before any tab is added, so selecting the first tab in addTab below already
        // applies this styling and moves the pager to page 0.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                //底部的横线
                tab?.customView?.findViewById<View>(R.id.viewLine)?.let {
                    ViewUtils.show(it)
                }
                tab?.customView?.findViewById<TextView?>(android.R.id.text1)?.let {
                    it.textSize = 16F
                    it.setTextColor(Color.parseColor("#FFFFFF"))
                    it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                binding.viewPager.apply {
                    // With swiping disabled, tab clicks are the only way to change page.
                    this.currentItem = tab!!.position;
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //底部的横线
                tab?.customView?.findViewById<View>(R.id.viewLine)?.let {
                    ViewUtils.hide(it)
                }
                tab?.customView?.findViewById<TextView?>(android.R.id.text1)?.let {
                    it.setTextColor(Color.parseColor("#CACACA"))
                    it.textSize = 16F
                    it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {


            }
        })
        // 添加Tab
        tabData.forEachIndexed { index, (tabName, _) ->
            val tab = tabLayout.newTab()

            // The custom view needs a TextView with id android.R.id.text1, which TabLayout fills
            // from setText, and a viewLine that the listener shows or hides.
            tab.customView =
                LayoutInflater.from(this).inflate(R.layout.item_tab_title_custom_view, null)


            tab.setText(tabName)

            // Only index 0 is added as selected, which fires onTabSelected for it.
            tabLayout.addTab(tab, index == 0)

        }
    }

    /**
     * Compares only the index field, so a config whose other fields differ from the default still
     * counts as default.
     */
    private fun isDefaultConfig(): Boolean {
        return config.index == MainChatConfig.defaultConfig.index
    }

    private fun isUsingCustomTheme(): Boolean {
        return isDefaultConfig() && ThemeManager.isEnabled()
    }

    private fun openImagePicker() {
        // Opens a single-image picker; its result returns to onActivityResult under
        // REQUEST_CODE_CHOOSE_BG.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula)
            .countable(true)
            .capture(true)
            .maxSelectable(1)
            .countable(false)
            .restrictOrientation(-1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showPreview(true)

            .forResult(REQUEST_CODE_CHOOSE_BG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_BG && resultCode == Activity.RESULT_OK) {
            // Uses only the first path, in line with maxSelectable(1). The image is shown at once
            // and its path is stored in selectedPath and the view model.
            val mSelected = Matisse.obtainPathResult(data)
            ImageLoader.with(this)
                .load(mSelected[0])
                .into(binding.ivBg)
            selectedPath = mSelected[0]
            viewModel.setBgPath(selectedPath)
        } else if (requestCode == REQUEST_CODE_CHOOSE_BG && resultCode == Activity.RESULT_CANCELED && finishOnCancel) {
            finish()
        }
    }

    override fun onPageIndexChanged(position: Int) {

    }

    //    将事件转发给相应的Fragment
    override fun onPageResult(usageCount: Int, colorResult: Int) {
        // Sends the result to the page paired with the selected tab; a page that does not
        // implement PageCallback ignores it.
        val currentFragment = mAdapter.getItems()[binding.tabLayout.selectedTabPosition].second
        if (currentFragment is PageCallback) {
            currentFragment.onPageResult(usageCount, colorResult)
        }
    }

    companion object {
        /**
         * Tags the picker's result so onActivityResult can tell it apart.
         */
        private const val REQUEST_CODE_CHOOSE_BG = 2
    }
}
