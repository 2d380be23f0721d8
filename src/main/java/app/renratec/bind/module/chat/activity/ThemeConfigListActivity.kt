/*
 * Shows a fixed list of six theme thumbnails in a grid and marks the one ThemeManager reports as
 * current. The layout is bound in initView, the adapter is built in initStatusBar, and onResume
 * reads ThemeManager again to move the check mark, so both setup steps must have run before the
 * first resume. Tapping the first tile asks for confirmation and then resets the theme through the
 * view model. Any other tile opens ThemeBgSettingActivity with a config, reusing the current
 * config when the custom theme is already in use. Every tap is reported to Analytics.
 */
package app.renratec.bind.module.chat.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import app.renratec.bind.module.main.view.activity.MainChatConfig
import base.BaseActivity
import log.LogManager
import analytics.Analytics
import viewmodel.ThemeViewModel
import rb.ViewUtils
import app.renratec.bind.databinding.ActivityThemeConfigListBinding
import app.renratec.bind.databinding.ItemThemeConfigBinding
import dialog.DialogHelper
import theme.ThemeManager
import adapter.ThemeItem
import adapter.ThemeViewHolder

/**
 * 主题选择
 */
class ThemeConfigListActivity : BaseActivity() {
    private lateinit var mAdapter: ThemeAdapter
    private lateinit var binding: ActivityThemeConfigListBinding

    private val viewModel: ThemeViewModel by viewModels()
    private val secondaryViewModel: ThemeViewModel by viewModels()

    /**
     * List order matters: positions are compared with ThemeManager.currentIndex() for the check
     * mark, and position 0 is handled as the reset entry.
     */
    private val items = listOf(
        ThemeItem(R.drawable.ic_theme_default, MainChatConfig.defaultConfig),
        ThemeItem(R.drawable.ic_theme_rose, MainChatConfig.roseConfig),
        ThemeItem(R.drawable.ic_theme_bear, MainChatConfig.bearConfig),
        ThemeItem(R.drawable.ic_theme_cat, MainChatConfig.catConfig),
        ThemeItem(R.drawable.ic_theme_sea, MainChatConfig.seaConfig),
        ThemeItem(R.drawable.ic_theme_custom, MainChatConfig.customConfig, true)
    )

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityThemeConfigListBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@ThemeConfigListActivity
            viewModel = secondaryViewModel
        }
        setContentView(binding.root)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // 加载数据
        setupRecyclerView()
    }

    override fun isSwipeBackEnabled() = false

    private fun setupRecyclerView() {
        // Reads binding, so initView must have run first or the lateinit access fails.
        mAdapter = ThemeAdapter(items)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = mAdapter
            addItemDecoration(ItemSpacingDecoration())
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the current theme on each resume and rebinds every row, so the check mark
        // follows ThemeManager rather than the last tap.
        mAdapter.setSelectedIndex(ThemeManager.currentIndex())
        mAdapter.notifyDataSetChanged()
    }

    private inner class ThemeAdapter(
        private val items: List<ThemeItem>
    ) : RecyclerView.Adapter<ThemeViewHolder>() {

        /**
         * -1 matches no position, so no row is checked until onResume sets an index.
         */
        private var selectedIndex = -1

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ThemeViewHolder {
            val binding = ItemThemeConfigBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ThemeViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
            val item = items[position]
            holder.binding.ivTheme.setImageResource(item.iconRes)

            ViewUtils.setVisible(
                holder.binding.ivChecked,
                selectedIndex == position
            )

            // 配置点击
            holder.binding.ivTheme.setOnClickListener {
                handleClick(position, holder, this@ThemeConfigListActivity, it)
            }

        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun handleClick(
            position: Int,
            holder: ThemeViewHolder,
            theme: ThemeConfigListActivity,
            v: View
        ) {
            // Position 0 launches nothing; the reset and its tracking event run only if the
            // dialog's positive button is pressed.
            if (position == 0) {
                DialogHelper.show(
                    holder.itemView.context,
                    "提示",
                    "自己和另一半的主题背景都会被恢复哦",
                    "确定",
                    "取消",
                    positive = {
                        theme.viewModel.resetTheme(holder.itemView.context)
                        Analytics.track("background_template_empty", "click", emptyArray(), true)
                    },
                )
            } else {
                var config = items[position].config
                // When the tapped item is the custom theme and the current config has the same
                // index, the current config is passed on instead of the list template. For
                // example, tapping custom while custom is active opens the settings with the
                // current config, while tapping rose always sends roseConfig.
                val current = ThemeManager.currentConfig()
                // 自定义主题已在使用时，沿用当前配置
                config = if (config.index == MainChatConfig.customConfig.index
                    && current.index == config.index
                ) {
                    current
                } else {
                    config
                }
                val context = holder.binding.ivChecked.context
                val intent = Intent(
                    context, ThemeBgSettingActivity::class.java
                ).apply {
                    putExtra("config", config)
                }
                try {
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK. A failed start is only logged, so the tap then has
                    // no visible effect.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (throwable: Throwable) {
                    LogManager.getInstance().logError(throwable)
                }
            }
            // Runs for every tap, including the reset tile before the dialog is answered. It
            // reports the list entry's title even when the current config was passed on instead.
            Analytics.track(
                "background_template_click",
                "click",
                arrayOf("type" to items[position].config.title),
                true
            )
        }
    }
}
