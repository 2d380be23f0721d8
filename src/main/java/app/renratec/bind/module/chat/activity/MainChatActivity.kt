/*
 * Hosts the full-screen chat page: it inflates a data-bound layout, wires three activity-scoped
 * view models and builds a panel switcher that coordinates the keyboard, the emoji panel and the
 * scrolling message history. Text is sent from the keyboard's send action. Pictures come back from
 * an image picker through onActivityResult with request code 1. Voice clips arrive through a
 * record-view listener, and all three paths end in DanmakuManager or MessageSender. The emoji
 * grids are created the first time the emoji panel reports a size, and a bottomOffset measured on
 * every history scroll is subtracted from the distance the panel switcher scrolls content.
 * Lifecycle callbacks toggle page visibility, pause and resume the history and analytics, and
 * release the binding on destroy.
 */
package app.renratec.bind.module.chat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.renratec.bind.R
import app.renratec.bind.app.App

import base.BaseActivity

import chatconfig.ChatConfigManager

import chatinput.EmojiManager
import chatinput.RecentEmojiManager
import chatinput.VoiceSendStatusListener

import chatstate.ChatPageState

import com.effective.android.panel.view.panel.PanelView
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import danmaku.DanmakuManager

import databinding.ActivityMainChatBinding

import emojipanel.EmojiAdapter
import emojipanel.EmojiPreviewPopup

import image.ImageLoader

import log.LogUtils

import message.MessageSender

import notification.NotificationChecker

import panel.PanelSwitcher

import panellistener.OnEditFocusChangeListener
import panellistener.OnKeyboardStateListener
import panellistener.OnPanelChangeListener
import panellistener.OnViewClickListener

import panelview.PanelItem

import picker.ImagePicker
import picker.MimeTypes

import pickerengine.PickerImageEngine

import scroll.ScrollMeasurer

import session.SessionManager

import toast.ToastUtils

import track.TrackManager

import unread.UnreadManager

import util.PermissionHelper
import util.dpToPx
import util.dpToPxF
import util.gone
import util.intentOf
import util.visible

import viewmodel.ChatConfigViewModel
import viewmodel.ChatViewModel

import voice.VoiceViewModel

/**
 * The binding is set in initContentView and cleared in onDestroy. Every handler reads it through
 * getBinding, which asserts it is non-null, so handlers must only run between those two points.
 */
class MainChatActivity : BaseActivity() {

    /**
     * Uses the activity's own store and default factory, the same scoping as the viewModels()
     * delegate. The instance is created on first access to value and lives as long as the
     * activity's ViewModelStore.
     */
    private val chatViewModelLazy: Lazy<ChatViewModel> = ViewModelLazy(
        ChatViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Same scoping as the chat view model. It is only attached to the layout binding and is not
     * read elsewhere in this class.
     */
    private val chatConfigViewModelLazy: Lazy<ChatConfigViewModel> = ViewModelLazy(
        ChatConfigViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Same scoping. It supplies recognized voice text, is told whether the history sits at the
     * bottom, and is stopped in onPause.
     */
    private val voiceViewModelLazy: Lazy<VoiceViewModel> = ViewModelLazy(
        VoiceViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Nullable so onDestroy can drop the layout reference.
     */
    private var binding: ActivityMainChatBinding? = null
    /**
     * Assigned in setupPanelSwitch during initView. onBackPressed reads it, so a back press before
     * initView would fail on the uninitialized property.
     */
    private lateinit var panelSwitchHelper: PanelSwitcher
    /**
     * Assigned at the end of initView to the same list that setupPanelSwitch configures.
     */
    private lateinit var historyRecyclerView: RecyclerView

    /**
     * Created by the panel-size callback the first time the emoji panel is measured. Until then
     * the emoji observer's setData call is skipped by the safe call.
     */
    private var emojiAdapter: EmojiAdapter? = null
    /**
     * Created lazily alongside emojiAdapter. Until then the recent-emoji observer toggles
     * visibility but its setData call is skipped.
     */
    private var recentEmojiAdapter: EmojiAdapter? = null
    /**
     * Shared by both emoji grids. A tap shows a preview popup for the tapped view with
     * Gravity.BOTTOM and an empty completion callback, then logs an event.
     */
    private val emojiClickListener =
        RecentEmojiManager.OnEmojiClickListener { anchorView, bitmap, emoji ->
            EmojiPreviewPopup.show(
                this@MainChatActivity,
                anchorView,
                bitmap,
                emoji,
                Gravity.BOTTOM
            ) {}
            // Records where the tap came from and which emoji code was chosen.
            getEventLogger().logEvent("main_send_emoji_click") {
                put("position", "chat_list")
                put("code", emoji.code)
            }
        }

    /**
     * Observers use this activity as lifecycle owner, so LiveData delivers only while it is
     * started and stops after destroy.
     */
    override fun initObserver() {
        super.initObserver()
        getBinding().ivSetting.setOnClickListener {
            TrackManager.track("chat_screen_set_click", "click")
            startActivity(intentOf(this@MainChatActivity, ChatConfigSettingActivity::class))
        }
        EmojiManager.emojis().observe(this) {
            LogUtils.logger().debug("PanelEmojiManager emojis observe:${this.emojiAdapter}:${it.size} ")
            // The divider is looked up on every emission and hidden only if found. The emoji-panel
            // size callback makes it visible when it first builds the grid.
            val line = getBinding().panelContainer.findViewById<View>(R.id.panel_emoji_line)
            if (line != null) {
                line.gone()
            }
            emojiAdapter?.setData(it)
        }
        RecentEmojiManager.recentEmojis().observe(this) {
            LogUtils.logger().debug("PanelEmojiManager emojisRecentUse observe:${this.recentEmojiAdapter}:${it.size} ")
            // An empty recent list hides both the grid and its title instead of showing an empty
            // section. A non-empty list shows both and hands the data to the recent adapter if it
            // exists.
            if (it.isEmpty()) {
                val emojiRecentView = getBinding().panelContainer.findViewById<View>(R.id.emoji_recent_view)
                val emojiRecentTitleText = getBinding().panelContainer.findViewById<TextView>(R.id.emojiRecentTitle)
                if (emojiRecentView != null) {
                    emojiRecentView.gone()
                }
                if (emojiRecentTitleText != null) {
                    emojiRecentTitleText.gone()
                }
            } else {
                val emojiRecentView = getBinding().panelContainer.findViewById<View>(R.id.emoji_recent_view)
                val emojiRecentTitleText = getBinding().panelContainer.findViewById<TextView>(R.id.emojiRecentTitle)
                if (emojiRecentView != null) {
                    emojiRecentView.visible()
                }
                if (emojiRecentTitleText != null) {
                    emojiRecentTitleText.visible()
                }
                recentEmojiAdapter?.setData(it)
            }
        }
        // Keeps the header title in step with the chat view model.
        getChatViewModel().title().observe(this) {
            getBinding().tvTitle.text = it
        }
    }

    /**
     * The lifecycle owner must be set so LiveData expressions in the layout refresh. The field is
     * stored before setContentView because getBinding reads the field, not the local.
     */
    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        val binding = ActivityMainChatBinding.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        binding.setChatViewModel(getChatViewModel())
        binding.setConfigViewModel(getChatConfigViewModel())
        this.binding = binding
        setContentView(getBinding().root)
    }

    /**
     * 页面初始化：构建面板切换组件、输入框、语音录制以及聊天配置的展示
     */
    override fun initView() {
        super.initView()
        // The key is this activity's toString. onDestroy detaches with the same expression, so
        // both strings must stay identical for the detach to match.
        DanmakuManager.attach("${this@MainChatActivity}", getBinding().rcDanmakuHistory, false)
        // Must run before anything touches panelSwitchHelper. It also registers the history scroll
        // listener that keeps bottomOffset and the sticky date current.
        setupPanelSwitch()
        setupEditorAction()
        setupInputField()
        observeVoiceText()
        // The picker runs only after the storage permission is granted. It allows up to 9 images
        // with an original-quality toggle and request code 1, which onActivityResult checks.
        getBinding().ivPicture.setOnClickListener {
            getEventLogger().logEvent("picture_send_click") {}
            PermissionHelper.request(this@MainChatActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                ImagePicker.from(this@MainChatActivity)
                    .choose(MimeTypes.ofImage())
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .originalEnable(true)
                    .maxSelectable(9)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85F)
                    .imageEngine(PickerImageEngine())
                    .showPreview(true)
                    .forResult(1)
            }
        }
        // Receives the record view's lifecycle. Show and finish toggle the overlay, status changes
        // swap hint icons and text, and a completed clip is sent.
        getBinding().voiceRecordView.setVoiceSendStatusLis(object : VoiceSendStatusListener {
            // A tap that is too short to record only shows a hint telling the user to long-press.
            override fun onShortClick() {
                super.onShortClick()
                ToastUtils.show("长按发送语音，试一下~")
            }

            // Forwards the recorded clip's URI and its duration to MessageSender.
            override fun onSend(uri: Uri?, duration: Int) {
                super.onSend(uri, duration)
                MessageSender.sendVoice(uri!!, duration)
            }

            // Statuses -3, -1 and 0 show the record icon with the slide-up-to-cancel text. Status
            // 1 shows the cancel icon with the release-to-cancel text. Any other value leaves the
            // views unchanged.
            override fun onStatusChanged(tipBarStatus: Int) {
                when (tipBarStatus) {
                    -3, -1, 0 -> {
                        getBinding().ivCancelHilt.gone()
                        getBinding().ivRecordHilt.visible()
                        getBinding().tvVoiceHint.text = "手指上滑，取消发送"
                    }

                    1 -> {
                        getBinding().ivCancelHilt.visible()
                        getBinding().ivRecordHilt.gone()
                        getBinding().tvVoiceHint.text = "松开手指，取消发送"
                    }

                    else -> {}
                }
            }

            // Shows the hint bar and recording overlay while a recording is in progress.
            override fun onShowRecordView() {
                getBinding().voiceHint.visible()
                getBinding().ivRecordView.visible()
            }

            // Hides the same two views shown by onShowRecordView.
            override fun onFinish() {
                getBinding().ivRecordView.gone()
                getBinding().voiceHint.gone()
            }
        })

        // Each config emission restyles the page. The dark branch hides the background cover,
        // deselects the header and shows the mask. The light branch shows the cover, selects the
        // header and removes the mask. Both branches then apply the icons and colors taken from
        // the config.
        ChatConfigManager.config().observe(this@MainChatActivity) {
            if (it.isDarkMode()) {
                getBinding().ivBg.visible()
                ImageLoader.with(this).load(it.backgroundUrl()).into(getBinding().ivBg)
                getBinding().ivBgCover.gone()
                getBinding().layoutHeader.isSelected = false
                getBinding().viewMask.visibility = View.VISIBLE
                getBinding().refreshHeader.p(Color.parseColor("#cc000000"))
                ImmersionBar.t0(this@MainChatActivity, false).apply {
                    S(true, 0.2F)
                    m0(true, 0.2F)
                    I()
                }
            } else {
                // In the light branch the image load starts before the view is made visible. The
                // result is the same as in the dark branch.
                ImageLoader.with(this).load(it.backgroundUrl()).into(getBinding().ivBg)
                getBinding().ivBg.visible()
                getBinding().ivBgCover.visible()
                getBinding().layoutHeader.isSelected = true
                getBinding().viewMask.visibility = View.GONE
                getBinding().refreshHeader.p(Color.parseColor("#ffffffff"))
                ImmersionBar.t0(this@MainChatActivity, false).apply {
                    S(false, 0F)
                    m0(false, 1F)
                    I()
                }
            }
            // These icon and color settings run for both modes, so each emission fully overwrites
            // the previous styling.
            getBinding().ivLeftIcon.setImageResource(it.leftIconRes())
            getBinding().ivSetting.setImageResource(it.settingIconRes())
            getBinding().layoutInputBar.setBackgroundColor(it.inputBarColor())
            getBinding().blurView.setOverlayColor(it.overlayColor())
            getBinding().etMessage.setTextColor(it.textColor())
            getBinding().etMessage.setHintTextColor(it.hintTextColor())
            getBinding().tvSubtitle.setTextColor(it.subtitleColor())
            getBinding().tvTitle.setTextColor(it.titleColor())
            getBinding().viewDivider.setBackgroundColor(it.dividerColor())
        }
        // Keeps a direct reference to the history list, the same view that setupPanelSwitch
        // attaches listeners to.
        historyRecyclerView = getBinding().rcDanmakuHistory
    }

    /**
     * Runs the exit animation after super.finish. It pairs with the entrance transition set in
     * onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_out_to_bottom)
    }

    private var bottomOffset = 0

    /**
     * 根据首个可见条目更新顶部悬浮的日期，并记录列表底部的剩余空间
     */
    private fun updateStickyDate(recyclerView: RecyclerView) {
        // Only a LinearLayoutManager is handled. With any other manager, bottomOffset and the
        // sticky date stay as they were.
        val layoutManager = recyclerView.layoutManager

        if (layoutManager is LinearLayoutManager) {
            // With no attached children, bottomOffset keeps its previous value. Example: list
            // height 1000px, bottom padding 40px, 20dp as 60px, last item bottom at 700px gives
            // 1000 - 40 - 60 - 700 = 200.
            if (layoutManager.childCount > 0) {
                val lastVisibleView =
                    layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
                bottomOffset =
                    recyclerView.height - recyclerView.paddingBottom - dpToPx(20) - lastVisibleView!!.bottom
            }
            // The sticky date always shows the time of the first visible item. If DanmakuManager
            // has no item at that position, it shows 0L.
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val firstVisibleItem = DanmakuManager.getChatAt(firstVisiblePosition)
            val firstItemView = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)?.itemView
            getBinding().stickyDateView.setTime(firstVisibleItem?.time() ?: 0L, false)
            // If the first item's view holder is not laid out yet, translation and visibility keep
            // their previous values.
            if (firstItemView != null) {
                // Checks whether the item after the first visible one is a date boundary. If so,
                // the sticky header is pushed by the item below instead of simply shown.
                val hasPrevious = DanmakuManager.isDateBoundary(firstVisiblePosition + 1)
                val isFirst = DanmakuManager.shouldShowDate(firstVisiblePosition)
                if (hasPrevious) {
                    val height = getBinding().stickyDateView.measuredHeight
                    // 推动标题
                    val translationY =
                        if (height > firstItemView.bottom) {
                            -(height - firstItemView.bottom)
                        } else {
                            0
                        }
                    getBinding().stickyDateView.translationY = translationY.toFloat()
                    getBinding().stickyDateView.visibility = View.VISIBLE
                } else {
                    // Without a boundary below, the header sits at rest. It is visible only where
                    // DanmakuManager says the date should show, and otherwise INVISIBLE, which
                    // keeps its layout space.
                    getBinding().stickyDateView.translationY = 0f
                    if (isFirst) {
                        getBinding().stickyDateView.visibility = View.VISIBLE
                    } else {
                        getBinding().stickyDateView.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Asserts the binding is present. It is valid only between initContentView and onDestroy.
     */
    fun getBinding(): ActivityMainChatBinding = binding!!

    /**
     * Public so other code holding this activity can reach the shared chat view model.
     */
    fun getChatViewModel(): ChatViewModel = chatViewModelLazy.value
    fun getVoiceViewModel(): VoiceViewModel = voiceViewModelLazy.value
    private fun getChatConfigViewModel(): ChatConfigViewModel = chatConfigViewModelLazy.value
    /**
     * Only request code 1 with RESULT_OK sends images. A cancelled picker or any other request
     * sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val uriList = ImagePicker.obtainResult(data)
            val isOriginal = ImagePicker.obtainOriginalState(data)
            MessageSender.sendImages(uriList, isOriginal)
        }
    }

    /**
     * Back first closes an open panel or keyboard. Only when none is showing does it leave the
     * page.
     */
    override fun onBackPressed() {
        if (panelSwitchHelper.isPanelShowing()) {
            panelSwitchHelper.hidePanel()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The entrance transition and config loading are started before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.anim_in_from_bottom, R.anim.anim_end)
        ChatConfigManager.loadConfig()
        super.onCreate(savedInstanceState)
        getEventLogger().reportEvent("Chat_list_expansion")
        TrackManager.track("chat_screen_show", "show")
    }

    /**
     * Detaches with the same key used in initView and marks the page invisible. The view models
     * are unbound from the binding before the field is cleared, so the layout keeps no reference
     * to them.
     */
    override fun onDestroy() {
        DanmakuManager.detach("${this@MainChatActivity}")
        ChatPageState.setVisible(false)
        getBinding().setChatViewModel(null)
        getBinding().setConfigViewModel(null)
        this.binding = null
        UnreadManager.setChatOpened(true)
        super.onDestroy()
    }

    /**
     * Stops voice playback and pauses the history while the page is not in front. The analytics
     * page end pairs with the page start in onResume.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("main_page_chat")
        MobclickAgent.onPause(this)
        getVoiceViewModel().stopVoice()
        DanmakuManager.pause()
        getChatViewModel().onPagePause()
    }

    /**
     * Re-reads the system notification setting on every resume, so a change made while away is
     * reflected in the view model.
     */
    override fun onResume() {
        super.onResume()
        ChatPageState.setVisible(true)
        DanmakuManager.resume()
        SessionManager.getInstance().refresh()
        UnreadManager.setChatOpened(true)
        MobclickAgent.onPageStart("main_page_chat")
        MobclickAgent.onResume(this)
        getChatViewModel().notificationEnabled().value =
            NotificationChecker.from(App.getInstance()).isEnabled()
        getChatViewModel().onPageResume()
    }

    /**
     * 初始化输入框管理类
     */
    private fun setupInputField() {
        // Hands the message field to DanmakuManager.
        DanmakuManager.bindInput(getBinding().etMessage)
    }

    /**
     * 设置编辑器动作（例如，回车键行为）。
     * 允许用户通过键盘发送消息。
     */
    private fun setupEditorAction() {
        // Focusing the field selects all of its existing text.
        getBinding().etMessage.setSelectAllOnFocus(true)
        // Only IME_ACTION_SEND is consumed. A null text returns true without sending or clearing.
        // Otherwise the text is sent and the field emptied. Other actions return false so the
        // default handling applies.
        getBinding().etMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // 发送消息
                sendMessage(getBinding().etMessage.text?.toString() ?: return@setOnEditorActionListener true)
                // 清空输入框
                getBinding().etMessage.setText("")
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * 监听语音文本的变化并展示。
     */
    private fun observeVoiceText() {
        // Null or empty text hides the voice text view, and any other text is shown with the false
        // flag.
        getVoiceViewModel().voiceText().observe(this) { combinedText ->
            if (combinedText.isNullOrEmpty()) {
                getBinding().voiceTextView.hideText()
            } else {
                getBinding().voiceTextView.showText(combinedText, false)
            }
        }
    }

    /**
     * 使用用户输入发送消息。
     * @param content 消息内容。
     */
    private fun sendMessage(content: String) {
        // Text goes to DanmakuManager.
        DanmakuManager.sendText(content)
    }

    /**
     * 设置面板切换。
     */
    private fun setupPanelSwitch() {
        // The three listener classes below only log or scroll. The anonymous panel listener drives
        // panel state and the emoji grids, and the scroll measurer trims the content scroll by
        // bottomOffset.
        val panel = PanelSwitcher
            .Builder(this)
            .addKeyboardStateListener(KeyboardVisibilityListener()) //键盘显示的监听器
            .addEditTextFocusChangeListener(InputFocusListener()) //编辑框焦点的监听器
            .addViewClickListener(PanelClickListener()) //点击的监听器
            .addPanelChangeListener(object : OnPanelChangeListener {
                // The first size report from the emoji panel is when its grids are built. Later
                // reports only log, because the adapter null checks stop a rebuild.
                override fun onPanelSizeChange(
                    observed: PanelItem?,
                    sizeChanged: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int
                ) {
                    LogUtils.logger().info("PanelSwitchHelper onPanelSizeChange：$observed oldWidth:$oldWidth oldHeight:$oldHeight width:$width height:$height")
                    if (observed is PanelView) {
                        if (observed.id == R.id.panel_emoji) {
                            // Builds a 5-column grid. This column count must match the % 5 span
                            // logic in EmojiDecoration.
                            if (this@MainChatActivity.emojiAdapter == null) {
                                val emojiView =
                                    this@MainChatActivity.getBinding().panelContainer.findViewById<RecyclerView>(R.id.emojiView)
                                emojiView?.let { recyclerView ->
                                    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
                                    val rootAdapter = EmojiAdapter(emojiClickListener, 0).also { adapter ->
                                        recyclerView.adapter = adapter
                                    }
                                    emojiAdapter = rootAdapter
                                    // Added once with the adapter, so offsets are not stacked on
                                    // later size changes.
                                    recyclerView.addItemDecoration(EmojiDecoration())
                                    // Reveals the divider that the emoji observer hides on each
                                    // emission.
                                    val line = this@MainChatActivity.getBinding().panelContainer.findViewById<View>(R.id.panel_emoji_line)
                                    if (line != null) {
                                        line.visible()
                                    }
                                }
                            }
                            // The recent grid is also 5 columns wide and uses its own decoration.
                            // Its adapter gets an extra true argument.
                            if (this@MainChatActivity.recentEmojiAdapter == null) {
                                val recentEmojiView =
                                    this@MainChatActivity.getBinding().panelContainer.findViewById<RecyclerView>(R.id.emoji_recent_view)
                                recentEmojiView?.let { recyclerView ->
                                    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
                                    val adapter = EmojiAdapter(emojiClickListener, 0, true).also { adapter ->
                                        recyclerView.adapter = adapter
                                    }
                                    recentEmojiAdapter = adapter
                                    recyclerView.addItemDecoration(RecentEmojiDecoration())
                                }
                            }
                        }
                    }
                }

                // When all panels close, the history is scrolled to the bottom, panelState is set
                // to 0 and the emoji button is deselected.
                override fun onPanelsHidden() {
                    // 隐藏所有面板的回调
                    DanmakuManager.scrollToBottom()
                    getChatViewModel().panelState().value = 0
                    LogUtils.logger().info("PanelSwitchHelper 隐藏所有的面板")
                    getBinding().ivEmoji.isSelected = false
                }

                // When the keyboard opens, panelState is set to 3 and the emoji button is
                // deselected. The history is also scrolled to the bottom.
                override fun onKeyboardShown() {
                    // 唤起输入法的回调
                    DanmakuManager.scrollToBottom()
                    getChatViewModel().panelState().value = 3
                    LogUtils.logger().info("PanelSwitchHelper 唤起输入法")
                    getBinding().ivEmoji.isSelected = false
                }

                // Only the emoji panel reacts. It sets panelState to 2, selects the emoji button
                // and starts both emoji loads, whose results arrive through the observers in
                // initObserver.
                override fun onPanelShown(observed: PanelItem?) {
                    // 唤起面板的回调
                    LogUtils.logger().info("PanelSwitchHelper 唤起面板：$observed")
                    if (observed is PanelView) {
                        if (observed.id == R.id.panel_emoji) {
                            getChatViewModel().panelState().value = 2
                            getBinding().ivEmoji.isSelected = true
                            RecentEmojiManager.loadRecentEmojis() //加载最新表情
                            EmojiManager.loadEmojis()
                        }
                    }
                }
            })
            .addContentScrollMeasurer(object : ScrollMeasurer {
                // Reduces the switcher's default scroll by the free space below the last item.
                // Example: default 800 with bottomOffset 200 scrolls 600. A negative offset
                // scrolls further than the default.
                override fun getScrollDistance(defaultDistance: Int): Int {
                    LogUtils.logger()
                        .debug("PanelSwitchHelper getScrollDistance:${defaultDistance} ${this@MainChatActivity.bottomOffset}")
                    return defaultDistance - this@MainChatActivity.bottomOffset
                }

                // Tells the switcher which view the measured distance applies to.
                override fun getScrollViewId(): Int = R.id.rc_danmaku_history
            })
            .enableLog(false)
        // The helper is built once here and then shared with the history list and onBackPressed.
        this.panelSwitchHelper = panel.build()

        /**
         * 刷新功能
         */
        getBinding().refreshLayout.setOnRefreshListener {
            // The refresh indicator is finished from inside the history-load callback, using the
            // layout passed to that callback.
            DanmakuManager.loadHistory {
                it.finishRefresh()
            }
        }
        getBinding().refreshHeader.apply {
            y(false)
            t(0F)
            w(0F)
            A(0F)
            u(-dpToPxF(2F))
            y(false)
            t(0F)
        }

        // Posting delays registration until the list's message queue runs, which is after this
        // setup finishes.
        getBinding().rcDanmakuHistory.post {
            getBinding().rcDanmakuHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Idle sets atBottom from whether the list can still scroll down. Dragging clears
                // it at once, so an auto-scroll decision never sees a stale true mid-drag.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        getVoiceViewModel().setAtBottom(!recyclerView.canScrollVertically(1))
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        getVoiceViewModel().setAtBottom(false)
                    }
                }

                // Every scroll step recomputes the sticky date and bottomOffset.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    LogUtils.logger().debug("onScrolled".plus("   ").plus("dy:").plus(dy))
                    super.onScrolled(recyclerView, dx, dy)
                    updateStickyDate(recyclerView)
                }
            })
        }
        // Gives the history list a reference to the helper built above.
        getBinding().rcDanmakuHistory.setPanelSwitchHelper(panelSwitchHelper)
    }

    /**
     * 键盘监听器
     */
    private class KeyboardVisibilityListener : OnKeyboardStateListener {
        /**
         * Only logs keyboard visibility and height.
         */
        override fun onKeyboardChange(isVisible: Boolean, height: Int) {
            LogUtils.logger().info("PanelSwitchHelper 系统键盘是否可见：$isVisible，高度为：$height")
        }
    }

    /**
     * 编辑框焦点监听器
     */
    private class InputFocusListener : OnEditFocusChangeListener {
        /**
         * Gaining focus scrolls the history to the bottom. Losing focus does nothing.
         */
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                DanmakuManager.scrollToBottom()
            }
        }
    }

    /**
     * 点击的监听器
     */
    private class PanelClickListener : OnViewClickListener {
        /**
         * Only logs the clicked view.
         */
        override fun onViewClick(view: View?) {
            LogUtils.logger().info("PanelSwitchHelper 点击了：${view.toString()}")
        }
    }

    /**
     * 表情最近使用的装饰器
     */
    private class RecentEmojiDecoration : RecyclerView.ItemDecoration() {
        /**
         * The column comes from the adapter position modulo 5. Edge columns get 14dp on their
         * outer side and 12dp inside, and middle columns get 12dp on both sides. Example: position
         * 7 gives column 2, so 12dp each side. A position of -1 matches no branch, which leaves
         * the offsets from super.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            val spanIndex = itemPosition % 5
            when (spanIndex) {
                0 -> {
                    outRect.left = dpToPx(14) // 左间距
                    outRect.right = dpToPx(12) // 右间距
                }

                1, 2, 3 -> {
                    outRect.left = dpToPx(12)
                    outRect.right = dpToPx(12)
                }

                4 -> {
                    outRect.left = dpToPx(12)
                    outRect.right = dpToPx(14)
                }
            }
        }
    }

    /**
     * 表情装饰器
     */
    private class EmojiDecoration : RecyclerView.ItemDecoration() {
        /**
         * Same column rule as the recent grid, with 14dp outer and 12dp inner edges. The column is
         * counted from the adapter position, so it stays correct only while the grid has exactly 5
         * columns.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view) //按照此位置去计数的
            val spanIndex = itemPosition % 5
            when (spanIndex) {
                0 -> {
                    outRect.left = dpToPx(14) // 左间距
                    outRect.right = dpToPx(12) // 右间距
                }

                1, 2, 3 -> {
                    outRect.left = dpToPx(12)
                    outRect.right = dpToPx(12)
                }

                4 -> {
                    outRect.left = dpToPx(12)
                    outRect.right = dpToPx(14)
                }
            }
        }
    }

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when called from a non-Activity context, because Android
         * requires it there. Any failure to start the activity is logged instead of thrown.
         */
        fun start(context: Context) {
            val intent = Intent(context, MainChatActivity::class.java)
            try {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                LogUtils.logger().error(e)
            }
        }

    }

}
