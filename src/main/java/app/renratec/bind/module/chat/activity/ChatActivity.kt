/*
 * Runs the chat screen: a message list driven by MessageSender, an input bar for text, voice,
 * images and emoji, and a map view that serves as the surface for footmark screenshots. The
 * BaseActivity stages onInitBinding, onBindViews and onInitData build the page: the binding first,
 * then view listeners, then the map, the screenshot handlers, the panel helper and the observers.
 * Every handler reads the shared binding through !!, so they all assume they run after
 * onInitBinding and before onDestroy clears it. onResume and onPause mirror each other for
 * visibility flags, message pausing, loading and the map lifecycle, and onResume also runs any
 * queued footmark screenshot tasks. Config from ChatConfigManager switches the page between a
 * light and a dark look.
 */
package app.renratec.bind.module.chat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.framework.emoji.bean.EmojiBean
import app.renratec.bind.framework.map.bean.MapStyleBean
import app.renratec.bind.framework.message.ChatPageEasemobLoginDetect
import app.renratec.bind.framework.screenshot.footmark.FootmarkSegmentScreenShotImpl
import app.renratec.bind.framework.view.video.AutoHidePanelRecyclerView
import app.renratec.bind.module.chat.bean.ArriveMsgClickBean
import app.renratec.bind.module.feedback.view.FeedbackWithImgActivity
import app.renratec.bind.module.main.view.activity.MainChatConfig
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CustomMapStyleOptions
import com.drake.channel.receiveEventLive
import com.drake.channel.receiveTag
import com.effective.android.panel.view.panel.PanelView
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import d3.AppStorage
import d3.BaseActivity
import e5.MapStyleStore
import e6.ScreenShotFeedback
import e8.FootmarkLocator
import e9.EmojiManager
import e9.RecentEmojiManager
import f6.FootmarkTaskManager
import log.LogManager
import h5.ChatClient
import h9.ChatPageState
import i4.ScreenCapture
import java.io.File
import jb.Analytics
import jh.PanelSwitchHelper
import k4.GlideApp
import l8.VoiceSendStatusListener
import ld.ToastUtils
import lh.ContentScrollMeasurer
import m8.ChatViewModel
import m9.ChatNotifier
import mh.OnEditFocusChangeListener
import mh.OnKeyboardStateListener
import mh.OnPanelChangeListener
import mh.OnViewClickListener
import n4.DirectoryUtils
import os.Matisse
import os.MimeType
import qs.GlideEngine
import rh.IPanelView
import s6.DensityUtils
import s6.PermissionHelper
import s6.createIntent
import s6.hide
import s6.show
import t2.ActivityChatBinding
import u2.AccountManager
import ua.ChatConfigManager
import w.NotificationChecker
import x7.MessageSender
import y4.AppLogger
import z3.EmojiAdapter
import z3.EmojiPopup

class ChatActivity : BaseActivity() {

    /**
     * Built in initPanelSwitch during onInitData. onBackPressed and the list read it, so it must
     * be set before either can run.
     */
    private lateinit var panelSwitchHelper: PanelSwitchHelper
    /**
     * The layout also gets this through binding.viewModel, so data-binding expressions and the
     * code here share one panelState and timers.
     */
    private val viewModel by viewModels<ChatViewModel>()
    /**
     * Stays null until the emoji panel first reports a size. Until then, observeEmojis reaches
     * setData through ?. and drops the emissions it receives.
     */
    private var emojiAdapter: EmojiAdapter? = null
    /**
     * Same lazy rule as emojiAdapter, for the recently used grid fed by observeRecentEmojis.
     */
    private var recentEmojiAdapter: EmojiAdapter? = null
    /**
     * One listener instance is shared by both emoji adapters, so a tap in either grid goes to
     * onEmojiClick.
     */
    private val emojiClickCallback = RecentEmojiManager.OnEmojiClickListener { view, bitmap, emoji ->
        onEmojiClick(view, bitmap, emoji)
    }
    private var aMap: AMap? = null
    /**
     * Created at the end of initMap with the live map. executeFootmarkTask calls it from onResume
     * and from the task tag receiver, so initMap must run before either.
     */
    private lateinit var footmarkSegmentThumbMixController: FootmarkSegmentScreenShotImpl
    /**
     * Created in initFootmarkScreenShot. Its callback opens the feedback screen.
     */
    private lateinit var customScreenShootFeedback: ScreenShotFeedback
    /**
     * Holds the chatId of the latest feedback-dialog event and is passed to
     * FeedbackWithImgActivity. It stays empty until the first such event arrives.
     */
    private var chatId: String = ""
    /**
     * Set in onInitBinding and set to null in onDestroy. Every use dereferences it with !!.
     */
    private var binding: ActivityChatBinding? = null

    // ======================== Init Stages ========================

    override fun onInitBinding(savedInstanceState: Bundle?) {
        super.onInitBinding(savedInstanceState)
        val binding = ActivityChatBinding.inflate(layoutInflater)
        // A lifecycle owner lets LiveData bound in the layout update while the activity is active.
        // The viewModel gives binding expressions their data.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        this.binding = binding
        setContentView(this.binding!!.root)
    }

    /**
     * Only wires views and observers. It needs the binding but not the map or the panel helper,
     * which are built later in onInitData.
     */
    override fun onBindViews() {
        super.onBindViews()
        binding!!.ivMore.setOnClickListener(::onSettingsClick)

        // The activity is the lifecycle owner for both emoji observers, so updates stop with the
        // activity. Data only reaches the grids once their adapters exist.
        EmojiManager.emojis.observe(this) { emojis -> observeEmojis(emojis) }
        RecentEmojiManager.emojisRecentUse.observe(this) { emojis -> observeRecentEmojis(emojis) }

        binding!!.btnPicture.setOnClickListener(::onPictureClick)
        // Drives the voice overlay: onRecordStart shows it, onStateChange swaps the record and
        // cancel hints, onFinish hides it, and onRecordFinish sends the clip.
        binding!!.voiceInput.setVoiceSendStatusLis(object : VoiceSendStatusListener {
            override fun onPressTooShort() {
                super.onPressTooShort()
                ToastUtils.show("长按发送语音，试一下~")
            }

            override fun onRecordFinish(uri: Uri?, duration: Int) {
                super.onRecordFinish(uri, duration)
                // Sends the recorded clip with the duration the recorder reports.
                ChatClient.sendVoice(uri!!, duration)
            }

            override fun onStateChange(state: Int) {
                // States -3, -1 and 0 show the record icon with its hint text, and 1 shows the
                // cancel icon with the other text. Any other value leaves the overlay as it is.
                when (state) {
                    -3, -1, 0 -> {
                        binding!!.ivCancelHilt.hide()
                        binding!!.ivRecordHilt.show()
                        binding!!.tvHilt.text = "手指上滑，取消发送"
                    }

                    1 -> {
                        binding!!.ivCancelHilt.show()
                        binding!!.ivRecordHilt.hide()
                        binding!!.tvHilt.text = "松开手指，取消发送"
                    }
                }
            }

            override fun onRecordStart() {
                binding!!.voiceHint.show()
                binding!!.ivRecordView.show()
            }

            override fun onFinish() {
                binding!!.ivRecordView.hide()
                binding!!.voiceHint.hide()
            }
        })
    }

    /**
     * Order matters here: initMap creates the footmark controller before initFootmarkScreenShot
     * registers receivers that call it, and initPanelSwitch builds the helper that onBackPressed
     * needs.
     */
    override fun onInitData() {
        super.onInitData()
        initMap()
        initFootmarkScreenShot()

        // The activity's toString() is the key for this list binding. onDestroy passes the same
        // value to MessageSender.unbind, which pairs the release with this bind.
        val context = toString()
        MessageSender.bindRecycler(context, binding!!.rcDanmakuHistory, false)
        initPanelSwitch()
        setupInputField()
        focusInput()
        observeTopTip()
        observeConfig()
        checkEasemobLogout()
    }

    override fun finish() {
        super.finish()
        // Plays the slide-out exit for this page. An enter animation of 0 means the activity
        // underneath appears without one.
        overridePendingTransition(0, R.anim.slide_out_to_right)
    }
    // ======================== Life Cycle ========================

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is set before super.onCreate, and ChatConfigManager is initialised before
        // the init stages that observe its config.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        ChatConfigManager.init()
        super.onCreate(savedInstanceState)
        eventLogger.trackEvent("Chat_list_expansion")
        Analytics.track("chat_screen_show", "show")

        // The map view needs its lifecycle forwarded. onCreate here is matched by onResume,
        // onPause and onDestroy below.
        binding!!.mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The map is destroyed and the list is unbound while the binding still exists, because
        // both steps read it or its key before it is set to null.
        binding!!.mapView.onDestroy()
        MessageSender.unbind(toString())
        binding = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Undoes what onResume sets up: the page is marked hidden, timers and loading stop,
        // message handling pauses, and the map pauses.
        ChatPageState.setVisible(false)
        MobclickAgent.onPageEnd("main_page_chat")
        MobclickAgent.onPause(this)

        viewModel.stopTimers()
        MessageSender.pause()
        viewModel.pauseLoad()
        binding!!.mapView.onPause()

        ChatNotifier.setChatVisible(false)

        // Logs how many footmark screenshot tasks are still queued when the page is left.
        AppLogger.log("轨迹截图", "离开聊天页面  截图任务数量" + FootmarkTaskManager.count())
    }

    override fun onResume() {
        super.onResume()
        ChatPageState.setVisible(true)
        MessageSender.resume()
        AccountManager.instance.refreshState()
        ChatNotifier.setChatVisible(true)
        MobclickAgent.onPageStart("main_page_chat")
        MobclickAgent.onResume(this)

        // Notification permission is read again on every resume because the user can change it in
        // system settings while away.
        viewModel.notificationEnabled.value = NotificationChecker.from(App.get()).isEnabled()
        viewModel.load()
        binding!!.mapView.onResume()
        AppLogger.log("轨迹截图", "进入聊天页面  截图任务数量" + FootmarkTaskManager.count())
        // Queued footmark screenshots run each time the page returns to the front, besides the
        // explicit task tag handled in initFootmarkScreenShot.
        executeFootmarkTask()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches forResult(1) in onPictureClick. Only confirmed picks are sent,
        // along with the URI list and whether the original-quality toggle was on.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val list = Matisse.obtainResult(data)
            val isOriginal = Matisse.obtainOriginalState(data)
            ChatClient.sendImages(list, isOriginal)
        }
    }

    override fun onBackPressed() {
        // The first back press closes an open panel or keyboard; a back press with nothing open
        // leaves the page.
        if (panelSwitchHelper.isPanelState()) {
            panelSwitchHelper.resetState()
        } else {
            super.onBackPressed()
        }
    }

    // ======================== Map Init ========================

    private fun initMap() {
        // The map keeps zoom and scroll gestures, takes rotation and tilt from the current style
        // bean, and hides its compass, zoom buttons and scale bar.
        val map = binding!!.mapView.map
        map.showBuildings(true)
        map.isMyLocationEnabled = false

        val styleBean = MapStyleStore.instance.currentStyle
        map.uiSettings.apply {
            isCompassEnabled = false
            isZoomControlsEnabled = false
            isScaleControlsEnabled = false
            isZoomGesturesEnabled = true
            isScrollGesturesEnabled = true
            isRotateGesturesEnabled = MapStyleBean.isAdjustRotationEnabled(styleBean)
            isTiltGesturesEnabled = MapStyleBean.isAdjustAngleEnabled(styleBean)
        }

        val customMapStyleOptions = CustomMapStyleOptions()
        customMapStyleOptions.isEnable = true
        val dir = AppStorage.dir()
        val fileData = File(dir, "mapStyle/card/style.data")
        val fileExtra = File(dir, "mapStyle/card/style_extra.data")
        // The custom style applies only when both style files exist under app storage. If either
        // is missing, the map keeps its default style.
        if (DirectoryUtils.exists(fileData) && DirectoryUtils.exists(fileExtra)) {
            customMapStyleOptions.styleDataPath = fileData.path
            customMapStyleOptions.styleExtraPath = fileExtra.path
            map.setCustomMapStyle(customMapStyleOptions)
        }
        aMap = map
        // The controller gets the page scope and the configured map, so queued screenshot tasks
        // render with the style set above.
        footmarkSegmentThumbMixController = FootmarkSegmentScreenShotImpl(this, pageScope, map)
    }

    // ======================== Footmark Screenshot ========================

    private fun initFootmarkScreenShot() {
        // When the user submits feedback, the callback opens the feedback screen with the image
        // path, the description and the chatId of the latest event.
        customScreenShootFeedback = ScreenShotFeedback(this, this) { bean ->
            FeedbackWithImgActivity.start(this, bean.imagePath, bean.description, chatId)
        }
        // Flow for one event: store its chatId, move the map to the footmark, then prepare the
        // dialog, capture the content view and show either the image or a failure state.
        receiveEventLive<ArriveMsgClickBean>("CHAT_SHOW_FOOTMARK_SEGMENT_FEEDBACK_DIALOG") { bean ->
            chatId = bean.chatId
            FootmarkLocator.locate(this@ChatActivity, bean.footmark) {
                customScreenShootFeedback.prepare()
                val view = findViewById<FrameLayout>(android.R.id.content)
                // A capture can return null, and then showFailed runs instead of showFeedback.
                val bitmap = ScreenCapture.capture(view)
                bitmap?.let { customScreenShootFeedback.showFeedback(it) }
                    ?: customScreenShootFeedback.showFailed()
            }
        }
        // This tag starts queued screenshot tasks right away, without waiting for the next
        // onResume.
        receiveTag("CHAT_EXECUTE_FOOTMARK_SEGMENT_TASK") {
            AppLogger.log("轨迹截图", "收到开始截图任务消息")
            executeFootmarkTask()
        }
    }

    private fun executeFootmarkTask() {
        footmarkSegmentThumbMixController.execute()
    }

    // ======================== Panel Switch ========================

    private fun initPanelSwitch() {
        // The helper coordinates the keyboard, the emoji panel and the message list. Its listeners
        // keep viewModel.panelState and the panel button in step with what is showing.
        panelSwitchHelper = PanelSwitchHelper.Builder(this)
            .addKeyboardStateListener(object : OnKeyboardStateListener {
                override fun onKeyboardChange(visible: Boolean, height: Int) {
                    LogManager.get().info("PanelSwitchHelper 系统键盘是否可见：$visible，高度为：$height")
                }
            })
            .addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    // Focusing the text field counts as leaving any panel, so MessageSender is
                    // told the panel is hidden.
                    if (hasFocus) {
                        MessageSender.onPanelHidden()
                    }
                }
            })
            .addViewClickListener(object : OnViewClickListener {
                override fun onClickBefore(view: View?) {
                    LogManager.get().info("PanelSwitchHelper 点击了：$view")
                }
            })
            .addPanelChangeListener(object : OnPanelChangeListener {

                override fun onPanel(panel: IPanelView?) {
                    LogManager.get().info("PanelSwitchHelper 唤起面板：$panel")
                    // Opening the emoji panel sets panelState to 2 and selects the panel button.
                    // Refreshing recents and loading emojis feed the two observers set up in
                    // onBindViews.
                    if (panel is PanelView && panel.id == R.id.emojiPanel) {
                        viewModel.panelState.value = 2
                        binding!!.btnPanel.isSelected = true
                        RecentEmojiManager.refresh()
                        EmojiManager.load()
                    }
                }

                // With nothing open, panelState is 0 and the button is deselected. onKeyboard
                // below uses 3 for the keyboard.
                override fun onNone() {
                    MessageSender.onPanelHidden()
                    viewModel.panelState.value = 0
                    LogManager.get().info("PanelSwitchHelper 隐藏所有的面板")
                    binding!!.btnPanel.isSelected = false
                }

                override fun onKeyboard() {
                    MessageSender.onPanelHidden()
                    viewModel.panelState.value = 3
                    LogManager.get().info("PanelSwitchHelper 唤起输入法")
                    binding!!.btnPanel.isSelected = false
                }

                override fun onPanelSizeChange(
                    panel: IPanelView?,
                    portrait: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int,
                ) {
                    LogManager.get().info("PanelSwitchHelper onPanelSizeChange：$panel oldWidth:$oldWidth oldHeight:$oldHeight width:$width height:$height")
                    // The grids sit inside the emoji panel layout, so they are set up lazily on
                    // its first size change, once each. The five-column grid matches the modulo-5
                    // spacing decorations.
                    if (panel is PanelView && panel.id == R.id.emojiPanel) {
                        if (emojiAdapter == null) {
                            val recyclerView =
                                binding!!.emojiPanel.findViewById<RecyclerView>(R.id.rvEmojis)
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(GridLayoutManager(recyclerView.context, 5))
                                val adapter = EmojiAdapter(emojiClickCallback, 0)
                                recyclerView.setAdapter(adapter)
                                emojiAdapter = adapter
                                recyclerView.addItemDecoration(EmojiSpacingItemDecoration())
                                // The title is shown when the grid is created and hidden again
                                // each time observeEmojis receives data.
                                binding!!.emojiPanel.findViewById<View>(R.id.title)?.show()
                            }
                        }
                        if (recentEmojiAdapter == null) {
                            val recyclerView = binding!!.emojiPanel.findViewById<RecyclerView>(
                                R.id.rvRecentEmojis
                            )
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(GridLayoutManager(recyclerView.context, 5))
                                val adapter = EmojiAdapter(emojiClickCallback, 0, true)
                                recyclerView.setAdapter(adapter)
                                recentEmojiAdapter = adapter
                                recyclerView.addItemDecoration(RecentSpacingItemDecoration())
                            }
                        }
                    }
                }
            })
            .addContentScrollMeasurer(object : ContentScrollMeasurer {
                override fun getScrollDistance(defaultDistance: Int): Int {
                    LogManager.get().debug("PanelSwitchHelper getScrollDistance:$defaultDistance $bottomOffset")
                    // The list scrolls only as far as its last item needs. For example, a default
                    // distance of 300 px with a bottomOffset of 120 px scrolls 180 px, and a
                    // negative offset scrolls further.
                    return defaultDistance - bottomOffset
                }

                // This names the message list as the view the helper scrolls when a panel or
                // keyboard opens.
                override fun getScrollViewId(): Int = R.id.rcDanmakuHistory
            })
            .logTrack(false)
            .build()

        // Pull-to-refresh loads older history. The header closes only after loading ends, then
        // MessageSender is told the history has arrived.
        binding!!.refreshLayout.setOnRefreshListener { refreshLayout ->
            MessageSender.loadHistory {
                refreshLayout.finishRefresh()
                MessageSender.onHistoryLoaded()
            }
        }
        // Hides the last-refresh time, title text, arrow and progress drawables so the header
        // shows almost nothing.
        binding!!.refreshHeader.apply {
            setEnableLastTime(false)
            setTextSizeTitle(0f)
            setDrawableArrowSize(0f)
            setDrawableProgressSize(0f)
            setDrawableMarginRight(-DensityUtils.dp(2f))
        }
        binding!!.refreshHeader.setEnableLastTime(false)
        binding!!.refreshHeader.setTextSizeTitle(0f)
        binding!!.rcDanmakuHistory.let { rcDanmakuHistory ->
            rcDanmakuHistory.post {
                attachScrollListener(rcDanmakuHistory)
            }
            rcDanmakuHistory.setPanelSwitchHelper(panelSwitchHelper)
        }
    }

    private fun attachScrollListener(rcDanmakuHistory: AutoHidePanelRecyclerView) {
        rcDanmakuHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // An idle list is at the bottom when it can't scroll further down, that is when
                // canScrollVertically(1) is false. A drag always clears the flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.updateAtBottom(!recyclerView.canScrollVertically(1))
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    viewModel.updateAtBottom(false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                LogManager.get().debug("onScrolled   dy:$dy")
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll refreshes bottomOffset and the floating time label.
                onRecyclerScrolled(recyclerView)
            }
        })
    }

    // Keeps the floating time label in line with the first visible message
    private fun onRecyclerScrolled(view: RecyclerView) {
        // bottomOffset is the gap between the last visible item and the list bottom, less padding
        // and 20 dp. Example: height 1000, paddingBottom 40, 20 dp = 60 px and last bottom 700
        // give 200.
        val manager = view.layoutManager as? LinearLayoutManager ?: return
        if (manager.childCount > 0) {
            val lastView = manager.findViewByPosition(manager.findLastVisibleItemPosition())!!
            bottomOffset = view.height - view.paddingBottom - DensityUtils.dpToPx(20) - lastView.bottom
        }
        val firstPosition = manager.findFirstVisibleItemPosition()
        val message = MessageSender.getMessage(firstPosition)
        val itemView = view.findViewHolderForAdapterPosition(firstPosition)?.itemView
        // The label shows the time of the first visible message, or 0 when there is none at that
        // position.
        binding!!.tvFloatTime.setTime(message?.time ?: 0L, false)
        if (itemView != null) {
            val nextIsDayFirst = MessageSender.isDayFirst(firstPosition + 1)
            val showTime = MessageSender.shouldShowTime(firstPosition)
            // If the next item starts a new day, the label is pushed up by any overlap. A label
            // height of 60 with an item bottom of 40 gives translationY -20.
            if (nextIsDayFirst) {
                val measuredHeight = binding!!.tvFloatTime.measuredHeight
                val offset = if (measuredHeight > itemView.bottom) -(measuredHeight - itemView.bottom) else 0
                binding!!.tvFloatTime.translationY = offset.toFloat()
                binding!!.tvFloatTime.visibility = View.VISIBLE
            } else {
                binding!!.tvFloatTime.translationY = 0f
                // Otherwise the shift is reset. INVISIBLE keeps the label's layout space when
                // shouldShowTime is false.
                if (showTime) {
                    binding!!.tvFloatTime.visibility = View.VISIBLE
                } else {
                    binding!!.tvFloatTime.visibility = View.INVISIBLE
                }
            }
        }
    }

    // ======================== Emoji Panel ========================

    private fun observeEmojis(emojis: List<EmojiBean>) {
        LogManager.get().debug("PanelEmojiManager emojis observe:" + emojiAdapter + ":" + emojis.size + " ")
        // The panel title is hidden as soon as emoji data arrives.
        binding!!.emojiPanel.findViewById<View>(R.id.title)?.hide()
        emojiAdapter?.setData(emojis)
    }

    private fun observeRecentEmojis(emojis: List<EmojiBean>) {
        LogManager.get().debug("PanelEmojiManager emojisRecentUse observe:" + recentEmojiAdapter + ":" + emojis.size + " ")
        // An empty recents list hides both its grid and its heading, so the panel shows only the
        // full emoji grid.
        if (emojis.isEmpty()) {
            binding!!.emojiPanel.findViewById<View>(R.id.rvRecentEmojis)?.hide()
            binding!!.emojiPanel.findViewById<TextView>(R.id.tvRecentTitle)?.hide()
        } else {
            binding!!.emojiPanel.findViewById<View>(R.id.rvRecentEmojis)?.show()
            binding!!.emojiPanel.findViewById<TextView>(R.id.tvRecentTitle)?.show()
            recentEmojiAdapter?.setData(emojis)
        }
    }

    private fun onEmojiClick(anchorView: View, bitmap: Bitmap, emoji: EmojiBean) {
        // Shows the emoji popup anchored on the tapped cell with its bitmap, then logs the send
        // click with the emoji code.
        EmojiPopup.show(this, anchorView, bitmap, emoji, 80) { }
        eventLogger.logEvent("main_send_emoji_click") {
            param("position", "chat_list")
            param("code", emoji.code)
        }
    }

    // ======================== Click ========================

    private fun onSettingsClick(view: View) {
        Analytics.track("chat_screen_set_click", "click")
        // Logs the settings tap, then opens ChatConfigSettingActivity.
        startActivity(createIntent(ChatConfigSettingActivity::class))
    }

    private fun onPictureClick(view: View) {
        eventLogger.logEvent("picture_send_click") { }
        // After read-storage permission is granted, the image picker opens with counted selection
        // of up to nine images and an original-quality toggle. It returns through onActivityResult
        // with request code 1.
        PermissionHelper.request(this, "android.permission.READ_EXTERNAL_STORAGE") {
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(2132017470)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(9)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .originalEnable(true)
                .forResult(1)
        }
    }

    // ======================== Input Field ========================

    private fun setupInputField() {
        // Focusing the field selects all of its text, so typing replaces a leftover draft.
        binding!!.etMessage.setSelectAllOnFocus(true)
        binding!!.etMessage.setOnEditorActionListener { v, actionId, event ->
            handleSendKey(v, actionId, event)
        }
    }

    private fun handleSendKey(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // 处理回车发送
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            binding!!.etMessage.text?.toString()?.let { text ->
                sendMessage(text)
                binding!!.etMessage.setText("")
            }
            return true
        }
        return false
    }

    private fun sendMessage(text: String) {
        // Passes the text to MessageSender.
        MessageSender.sendText(text)
    }

    private fun focusInput() {
        // Hands the text field to MessageSender for focus handling.
        MessageSender.focus(binding!!.etMessage)
    }

    // ======================== Observe ========================

    private var bottomOffset = 0

    private fun observeTopTip() {
        viewModel.topTip.observe(this) { text ->
            if (text.isNullOrEmpty()) {
                binding!!.topTipView.dismiss()
            } else {
                binding!!.topTipView.display(text, false)
            }
        }
    }

    private fun observeConfig() {
        // Restyles the page every time the config LiveData emits, while the activity is active.
        ChatConfigManager.config.observe(this) { config -> applyChatConfig(config) }
    }

    private fun applyChatConfig(config: MainChatConfig) {
        // The dark branch shows the background with its cover, hides the top shade, uses a white
        // header accent and light bar icons, and selects the root layout.
        if (!config.isLightTheme) {
            GlideApp.with(this).load(config.bgImage).into(binding!!.ivBg)
            binding!!.ivBg.show()
            binding!!.ivBgCover.show()
            binding!!.vTopShade.visibility = View.GONE
            binding!!.refreshHeader.setAccentColor(Color.parseColor("#ffffffff"))
            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(false, 0f)
                navigationBarDarkIcon(false, 1f)
                init()
            }
            binding!!.rootLayout.isSelected = true
        } else {
            binding!!.ivBg.show()
            GlideApp.with(this).load(config.bgImage).into(binding!!.ivBg)
            binding!!.ivBgCover.hide()
            binding!!.vTopShade.visibility = View.VISIBLE
            // The light branch hides the cover, shows the top shade, uses a translucent black
            // accent and dark bar icons, and deselects the root layout.
            binding!!.refreshHeader.setAccentColor(Color.parseColor("#cc000000"))
            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(true, 0.2f)
                navigationBarDarkIcon(true, 0.2f)
                init()
            }
            binding!!.rootLayout.isSelected = false
        }
        // Icons and colors come from the config the same way in both branches.
        binding!!.ivBack.setImageResource(config.backIcon)
        binding!!.ivMore.setImageResource(config.moreIcon)
        binding!!.inputLayout.setBackgroundColor(config.inputBarColor)
        binding!!.blurView.setOverlayColor(config.blurOverlayColor)
        binding!!.etMessage.setTextColor(config.inputTextColor)
        binding!!.etMessage.setHintTextColor(config.inputHintColor)
        binding!!.tvTitle.setTextColor(config.titleColor)
        binding!!.tvSubtitle.setTextColor(config.subtitleColor)
        binding!!.vDivider.setBackgroundColor(config.dividerColor)
    }

    private fun checkEasemobLogout() {
        // When ChatClient already reports a login, no detection is set up.
        if (ChatClient.isLoggedIn()) {
            return
        }
        // The detector observes the activity lifecycle and switches the title to online once it
        // reports a login. Meanwhile, the title is set to offline when the page is resumed.
        val detect = ChatPageEasemobLoginDetect(this) { loggedIn ->
            if (loggedIn) {
                binding!!.tvTitle.showOnline()
            }
        }
        lifecycle.addObserver(detect)
        pageScope.launchWhenResumed {
            binding!!.tvTitle.showOffline()
        }
    }

    /**
     * Grid cells get 12 dp on each side, with 14 dp on the outer edges of columns 0 and 4.
     * Position 7 → column 2 → 12/12. A position of -1 gives -1, which matches no branch, so the
     * offsets stay zero.
     */
    private class EmojiSpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            when (parent.getChildAdapterPosition(view) % 5) {
                0 -> {
                    outRect.left = DensityUtils.dpToPx(14)
                    outRect.right = DensityUtils.dpToPx(12)
                }

                1, 2, 3 -> {
                    outRect.left = DensityUtils.dpToPx(12)
                    outRect.right = DensityUtils.dpToPx(12)
                }

                4 -> {
                    outRect.left = DensityUtils.dpToPx(12)
                    outRect.right = DensityUtils.dpToPx(14)
                }
            }
        }
    }

    /**
     * Gives the recent grid the same edge and inner spacing as the full grid.
     */
    private class RecentSpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            when (parent.getChildAdapterPosition(view) % 5) {
                0 -> {
                    outRect.left = DensityUtils.dpToPx(14)
                    outRect.right = DensityUtils.dpToPx(12)
                }

                1, 2, 3 -> {
                    outRect.left = DensityUtils.dpToPx(12)
                    outRect.right = DensityUtils.dpToPx(12)
                }

                4 -> {
                    outRect.left = DensityUtils.dpToPx(12)
                    outRect.right = DensityUtils.dpToPx(14)
                }
            }
        }
    }

    companion object {
        /**
         * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start this page. Any
         * error from startActivity is logged, not thrown.
         */
        fun start(context: Context) {
            val intent = Intent(context, ChatActivity::class.java)
            try {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                LogManager.get().error(e)
            }
        }
    }
}
