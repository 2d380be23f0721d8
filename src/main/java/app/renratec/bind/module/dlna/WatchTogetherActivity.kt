/*
 * Runs a shared video-watching screen: a GSY video player, a danmaku input with an emoji panel,
 * tabbed content in a ViewPager2, and a call button backed by VoiceCall. Under the "server"
 * strategy, a once-a-second task reports the local position or fetches the shared status, and
 * parseVideoEvent drops stale events before syncServerStatus replays play, pause and seek. Under
 * the "agora" strategy, clickSync sends a sync request through SignalMessenger instead. New URLs
 * arrive from the videoService.videoUrl observer and pass through updateVideoUrl into
 * inflateVideoUrl, which rebuilds the player options. The call button moves between normal,
 * calling and talking through setCallingState, driven by doWithCall, ping and pong messages and
 * the voice engine callbacks; initViews must run first, because onDestroy undoes what it sets up.
 */
package app.renratec.bind.module.dlna

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.R
import app.renratec.bind.framework.account.IAccountProfile
import app.renratec.bind.framework.agora.VoiceCall
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.chat.ChatMessenger
import app.renratec.bind.framework.config.local.LocalConfig
import app.renratec.bind.framework.dlna.DLNAService
import app.renratec.bind.framework.dlna.signal.SignalMessenger
import app.renratec.bind.framework.dlna.video.VideoEventReceiver
import app.renratec.bind.framework.emoji.EmojiProfile
import app.renratec.bind.framework.image.ImageLoader
import app.renratec.bind.framework.log.EventReporter
import app.renratec.bind.framework.log.logger
import app.renratec.bind.framework.permission.PermissionCallback
import app.renratec.bind.framework.permission.PermissionManager
import app.renratec.bind.framework.ui.dialog.DialogManager
import app.renratec.bind.framework.ui.dialog.dismissSafely
import app.renratec.bind.framework.ui.toast.ToastUtils
import app.renratec.bind.framework.utils.KeyboardUtils
import app.renratec.bind.framework.utils.disposeOnDestroy
import app.renratec.bind.framework.utils.launchActivity
import app.renratec.bind.framework.video.control.listener.VideoControlListener
import app.renratec.bind.framework.video.gsy.WatchTogetherVideoPlayer
import app.renratec.bind.framework.video.listener.VideoProgressListener
import app.renratec.bind.framework.video.server.IVideoService
import app.renratec.bind.framework.video.server.bean.VideoStatusBean
import app.renratec.bind.framework.video.sync.VideoSyncStrategy
import app.renratec.bind.module.dlna.adapter.DLNAFragmentStateAdapter
import com.google.android.exoplayer2.SeekParameters
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding3.view.clicks
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_watch_together.*
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import java.util.concurrent.TimeUnit

/**
 * Player work goes through getCurPlay, so playback, hints, speed and danmaku reach whichever
 * player is on screen, inline or full-window.
 */
class WatchTogetherActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback, VideoControlListener {

    //################################################  Static  ################################################//
    companion object {

        // 启动类型
        private const val PARAM_START_FLAG = "param_start_flag"

        // 普通启动
        private const val PARAM_START_FLAG_NORMAL = "normal"

        // 来电启动
        private const val PARAM_START_FLAG_WITH_COMING_CALL = "with_coming_call"

        // 加入视频启动
        private const val PARAM_START_FLAG_JOIN_VIDEO = "join_video"

        // 普通启动
        fun startNormal(context: Context) {
            // With this flag, initVoiceCall does nothing and initVideoInvite requests no sync on
            // entry.
            context.launchActivity(
                Intent(context, WatchTogetherActivity::class.java).apply {
                    putExtra(PARAM_START_FLAG, PARAM_START_FLAG_NORMAL)
                }
            )
        }

        // 来电启动
        fun startWithComingCall(context: Context) {
            // With this flag, initVoiceCall accepts the call through doWithCall(true) and
            // initVideoInvite requests a sync.
            context.launchActivity(
                Intent(context, WatchTogetherActivity::class.java).apply {
                    putExtra(PARAM_START_FLAG, PARAM_START_FLAG_WITH_COMING_CALL)
                }
            )
        }

        // 加入视频启动
        fun startJoinVideo(context: Context) {
            // This flag only makes initVideoInvite request a sync; no call state is entered.
            context.launchActivity(
                Intent(context, WatchTogetherActivity::class.java).apply {
                    putExtra(PARAM_START_FLAG, PARAM_START_FLAG_JOIN_VIDEO)
                }
            )
        }

        // ##############################################  Const  ##############################################//

        // 视频播放器状态
        private const val STATUS_PLAY = "playing"
        /**
         * The status property maps player states onto these strings, and triggerServerEvent
         * compares incoming server statuses against them.
         */
        private const val STATUS_PAUSE = "paused"
        private const val STATUS_STOP = "stop"

        // 视频播放操作
        private const val ACTION_PLAY = "play"
        /**
         * ACTION_STOP has the same string as STATUS_STOP, but triggerServerEvent maps no status to
         * it, so it reaches invokeAction only when another caller passes it.
         */
        private const val ACTION_STOP = "stop"
        private const val ACTION_PAUSE = "pause"
        private const val ACTION_START = "start"

        // 视频播放广播通知
        private const val VIDEO_NOTIFY_ACTION = "app.renratec.bind.framework.dlna.video.VideoEventReceiver"

        // 电话状态
        private const val CALL_STATE_NORMAL = 0     // 普通状态
        /**
         * cellphoneState holds one of these three values; setCallingState and updateCallingStatus
         * branch on them.
         */
        private const val CALL_STATE_CALLING = 1    // 呼叫状态（主动呼叫）
        private const val CALL_STATE_TALKING = 2    // 通话中

    }
    //################################################  Attribute  ################################################//
    // 屏幕切换工具
    private var orientationUtils: OrientationUtils? = null
    // 视频地址是否已加载
    private var isVideoReady = false
    // 另一半是否活跃
    private var isCoupleActive = false
    // 本地视频是否播放
    private var isPlay = false
    // 是否暂停
    private var isPause = false
    // 视频位置
    var position = 0L
    // 电话状态
    var cellphoneState = CALL_STATE_NORMAL
    // 界面可见时是否需要继续播放视频
    var shouldAutoPlayOnResume = false
    // 最后处理的状态事件时间
    private var eventTs = 0L
    // 保存当前页面启动时间
    private var activeTimeStart = 0L
    // 视频封面
    private var coverImageView: ImageView? = null
    // 语音通话
    lateinit var voiceCall: VoiceCall
    // 轮询任务
    private var videoTaskDisposable: Disposable? = null
    // 呼叫超时计时
    private var callingTiming: Disposable? = null
    // TabLayout + ViewPager2 适配器
    private lateinit var dlnaFragmentStateAdapter: DLNAFragmentStateAdapter

    //################################################  Property  ################################################//
    private val videoService by lazy {
        // Created on first access; URL, couple activity, speed, progress and status calls all go
        // through this one instance.
        IVideoService.get()
    }
    private val emojiProfile by lazy {
        EmojiProfile.get()
    }
    private val lover by lazy {
        IAccountProfile.lover()
    }
    private val intentFilter by lazy {
        IntentFilter()
    }
    private val videoEventReceiver by lazy {
        VideoEventReceiver()
    }
    private val startFlag by lazy {
        // The lazy read fixes the start flag at first access; it is null when the intent carried
        // no extra.
        intent.getStringExtra(PARAM_START_FLAG)
    }

    // 当前播放器状态
    val status: String
        get() = when (getCurPlay().currentPlayer.currentState) {
            // Any state other than playing or paused, such as completion, is reported as "stop".
            // This string is sent with the position in sync messages.
            GSYVideoView.CURRENT_STATE_PLAYING -> STATUS_PLAY
            GSYVideoView.CURRENT_STATE_PAUSE -> STATUS_PAUSE
            else -> STATUS_STOP
        }

    //################################################  Method  ################################################//

    // 安卓生命周期
    override fun initLayout() = R.layout.activity_watch_together

    /**
     * initVoiceCall must run here because onDestroy calls the lateinit voiceCall. initVideoPlayer
     * may inflate an existing URL before initObservers subscribes to later URL changes.
     */
    override fun initViews() {
        h.h.a.h.m0(this).let {
            it.f0(false)
            it.D()
        }

        // ViewPager2 + TabLayout
        initViewPager()
        initVideoPlayer()
        initClickEvents()
        initCoupleInfoView()
        registerVideoEventReceiver()
        initObservers()
        initVideoInvite()
        initVoiceCall()
        initPanelSwitcher()
        DLNAService.bindService(this)
        EventReporter.report(pageTracker, "watch_together_enter", params = {
            put("is_lover_active", isCoupleActive)
        })
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        super.dispatchKeyShortcutEvent(event)
        // 全屏时删除键作用于弹幕输入框
        if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL
            && getCurPlay().isFullScreenMode
        ) {
            // Handled only for key-down in fullscreen. One backspace drops the last character, so
            // "hello" becomes "hell" with the cursor at 4, and the event still goes on through
            // super.dispatchKeyEvent.
            val text = etVideoDanmaku.text.toString()
            if (text.isNotEmpty()) {
                val newText = text.substring(0, text.length - 1)
                etVideoDanmaku.setText(newText)
                etVideoDanmaku.setSelection(newText.length)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // Steps run in this order: return to portrait, leave window fullscreen (which ends the
        // handling), hide the keyboard (which ends it too), and only then check for a call in
        // progress.
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        // 优先收起键盘
        if (hookOnBackPressed()) return
        // 通话中，需要确认挂断再退出
        checkIfCallingNeedHangup()
    }

    override fun onStart() {
        // Reset on every onStart, so the praise dialog's page-time test counts from the latest
        // return to the foreground.
        super.onStart()
        // 记录启动时间
        activeTimeStart = System.currentTimeMillis()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new configuration goes to the player only after onPrepared has set isPlay, and only
        // while not paused.
        if (isPlay && !isPause) {
            watchTogetherVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onPause() {
        // A playing state is remembered before pausing so onResume can continue. The player is
        // paused on every onPause, whether it was playing or not.
        if (getCurPlay().currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
            shouldAutoPlayOnResume = true
        }
        getCurPlay().onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        // invokeAction(ACTION_PLAY) also sets this flag, so a partner's play that arrives while
        // paused is resumed here as well.
        if (shouldAutoPlayOnResume) {
            getCurPlay().onVideoResume()
        }
        super.onResume()
        // 恢复页面显示时的播放状态，如果之前有播放，则进行播放
        if (shouldAutoPlayOnResume) {
            // Flags are cleared only when a resume happened. Otherwise isPause stays true until a
            // click-resume callback clears it.
            isPause = false
            shouldAutoPlayOnResume = false
        }
        checkVideoStates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if onPrepared ever ran, because that is where isPlay becomes
        // true.
        if (isPlay) {
            getCurPlay().release()
        }
        orientationUtils?.releaseListener()
        // Each call here undoes a step of initViews: the receiver, the keyboard listener, the
        // polling task, the service binding and voiceCall.
        unregisterVideoEventReceiver()
        unregisterKeyboardListener()
        stopVideoStatusTask()
        VideoSyncStrategy.release()
        DLNAService.unbindService(this)
        voiceCall.destroy()
        callingTiming?.dispose()
        EventReporter.report(pageTracker, "watch_together_exit", params = {
            put("is_lover_active", isCoupleActive)
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Lets PermissionManager run the callback that joinChannel passed with its RECORD_AUDIO
        // request.
        PermissionManager.onRequestPermissionsResult(this, permissions, grantResults)
    }

    // Activity 自定义
    private fun initViewPager() {
        dlnaFragmentStateAdapter = DLNAFragmentStateAdapter(this)
        vpVideoContent.adapter = dlnaFragmentStateAdapter
        vpVideoContent.j(object : ViewPager2.OnPageChangeCallback() {
            override fun c(position: Int) {
                // Reports the position given to this callback as a tab-click event.
                EventReporter.report(pageTracker, "watch_together_method_tab_click", params = {
                    put("position", position)
                })
            }
        })
        // 与 tablayout 进行关联，此方法需要放在 viewPager 的适配器设置完成之后再进行关联
        TabLayoutMediator(tabVideoContent, vpVideoContent) { _, _ -> }.a()
    }

    // 点击事件
    private fun initClickEvents() {
        imgNavBack.clicks().subscribe {
            finish()
        }.disposeOnDestroy(this)
        // Both call buttons share one handler, so whichever one is visible opens the deprecation
        // dialog instead of placing a call.
        Observable.merge(imgCellphone.clicks(), imgLottieCellphone.clicks()).subscribe {
            EventReporter.report(pageTracker, "watch_together_voice_call_click")
            cellphoneDeprecated()
        }.disposeOnDestroy(this)
        imgEmoji.clicks().subscribe {
            switchPanel()
        }.disposeOnDestroy(this)
        imgSend.clicks().subscribe {
            sendDanmakuMessage()
        }.disposeOnDestroy(this)
    }

    fun initCoupleInfoView() {
        // Passes only the partner's avatar. Online state comes separately, from the coupleActive
        // observer and parseVideoEvent.
        getCurPlay().updateCoupleInfo(lover.avatar.value)
    }

    //################################################  Private  ################################################//

    override fun clickSpeed(speed: Float) {
        logger(this).debug(">>> clickSpeed() -> $speed")
        // Only reports the new speed and logs any error message. In the code shown, the player's
        // own speed is changed in parseVideoEvent from polled status.
        videoService.updateSpeed(speed) { _, message ->
            if (message != null) {
                logger(this).error(message)
            }
        }
    }

    private fun initVoiceCall() {
        voiceCall = VoiceCall(this)
        // voiceCall is created before doWithCall, since accepting a call can later lead to
        // joinChannel, which uses it.
        when (startFlag) {
            PARAM_START_FLAG_NORMAL -> {
                // Nothing
            }
            PARAM_START_FLAG_WITH_COMING_CALL -> {
                doWithCall(true)
            }
        }
    }

    private fun switchPanel() {
        // After each toggle exactly one of the text input and the emoji panel is visible.
        if (etMessage.visibility != View.VISIBLE) {
            etMessage.visibility = View.VISIBLE
            dlnaEmojiPanelView.visibility = View.GONE
        } else {
            etMessage.visibility = View.GONE
            dlnaEmojiPanelView.visibility = View.VISIBLE
        }
    }

    private fun sendDanmakuMessage() {
        // Whitespace-only text is rejected with a toast. Otherwise the danmaku is shown locally
        // first, then sent through ChatMessenger, and the input is cleared.
        etMessage.text.toString().let {
            if (it.isBlank()) {
                ToastUtils.show("这城市那么空，这回忆那么凶")
                return
            }
            addDanmaku(it)
            ChatMessenger.sendDanmaku(it)
            etMessage.setText("")
        }
    }

    // 视频同步定时器，仅在服务端同步策略下开启
    fun tryStartVideoStatusTask() {
        // Starts only under the "server" strategy. The interval fires at once and then every
        // second. Before a URL is ready it only fetches status; after that it reports position
        // with the current time. Both replies go through parseVideoEvent.
        if (VideoSyncStrategy.currentStrategy() == "server") {
            videoTaskDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .F(Schedulers.b())
                .w(Schedulers.c())
                .subscribe {
                    if (isVideoReady) {
                        videoService.reportProgress(position, System.currentTimeMillis()) { bean, _ ->
                            parseVideoEvent(bean)
                        }
                    } else {
                        videoService.fetchVideoStatus { bean, _ ->
                            parseVideoEvent(bean)
                        }
                    }
                }
        }
    }

    // 停止同步定时器
    fun stopVideoStatusTask() {
        // Does nothing if no task was started, for example under the agora strategy.
        videoTaskDisposable?.dispose()
    }

    fun syncServerStatus(videoStatusBean: VideoStatusBean) {
        logger(this).debug(">>> syncServerStatus() -> $videoStatusBean")
        // A null status skips the play or pause step, but progress is still synced. needNotify
        // follows the couple flag, so the "sync done" hint appears only while the partner is
        // active.
        videoStatusBean.status?.let { status ->
            triggerServerEvent(status)
        }
        syncProgress(videoStatusBean.progress, needNotify = videoStatusBean.isCoupleActive)
    }

    private fun cellphoneDeprecated() {
        // The call buttons reach only this dialog; doWithCall is entered from the coming-call
        // start flag or from other callers.
        DialogManager.showVoiceCallDeprecatedDialog(this)
    }

    fun sendVoiceCallNotify() {
        SignalMessenger.sendVoiceCallNotify()
        ToastUtils.show("已通知对方，等待对方接听...")
    }

    /**
     * Defaults to CALLING. Only CALLING and NORMAL show a toast here; the TALKING toast comes from
     * onUserJoined. The state is stored first, then pushed to this activity's button and to the
     * current player.
     */
    private fun setCallingState(status: Int = CALL_STATE_CALLING) {
        when (status) {
            CALL_STATE_CALLING -> {
                ToastUtils.show("呼叫中...")
            }
            CALL_STATE_NORMAL -> {
                ToastUtils.show("已挂断")
            }
        }
        cellphoneState = status
        updateCallingStatus(status)
        getCurPlay().updateCallingStatus(status)
    }

    fun doWithCall(isAcceptCalling: Boolean) {
        // Enters calling state before messaging. An outgoing call notifies the partner; an
        // accepted one tells them it was accepted. callingTiming calls notifyTimeout when it
        // emits, unless receivePingMessage or receivePongMessage disposes it first.
        setCallingState()
        if (!isAcceptCalling) {
            sendVoiceCallNotify()
        } else {
            ChatMessenger.notifyCallAccepted()
        }
        callingTiming = Observable.J(1L, TimeUnit.MINUTES)
            .subscribe {
                notifyTimeout()
            }
    }

    fun receivePingMessage() {
        // Stops the timeout, joins the voice channel and answers with replyPing.
        // receivePongMessage does the same without replying.
        callingTiming?.dispose()
        joinChannel()
        ChatMessenger.replyPing()
    }

    fun receivePongMessage() {
        callingTiming?.dispose()
        joinChannel()
    }

    // 加入声网频道
    fun joinChannel() {
        // Joins at once when RECORD_AUDIO is already granted. Otherwise it asks for the
        // permission: a grant joins from the callback, and a denial returns the call to NORMAL
        // with its hang-up toast.
        val permission = arrayOf(Manifest.permission.RECORD_AUDIO)
        if (PermissionManager.hasPermissions(this, *permission)) {
            voiceCall.joinChannel()
        } else {
            PermissionManager.requestPermissions(
                this,
                permission,
                object : PermissionCallback {
                    override fun onDenied(item: String?) {
                        logger(this).warn("Agora join channel permission denied...")
                        setCallingState(CALL_STATE_NORMAL)
                    }

                    override fun onGranted() {
                        voiceCall.joinChannel()
                    }
                })
        }
    }

    // 离开声网频道
    fun leaveChannel() {
        voiceCall.leaveChannel()
    }

    // 页面恢复时，若视频尚未加载则使用 videoService 中的地址
    private fun checkVideoStates() {
        // Runs on every onResume. Once any URL has been applied, isVideoReady is true and this
        // check does nothing.
        if (!isVideoReady && !videoService.videoUrl.value.isBlank()) {
            updateVideoUrl(videoService.videoUrl.value)
        }
    }

    private fun initVideoPlayer() {
        var videoReady = false
        resolveNormalVideoUI()
        // 初始化屏幕旋转工具类
        orientationUtils = OrientationUtils(this, watchTogetherVideoPlayer)
        orientationUtils?.setEnable(false)

        // 默认播放已有的视频
        if (!videoService.videoUrl.value.isBlank()) {
            // A URL already held by videoService plays at once, since autoPlay defaults to true,
            // and a sync is requested.
            inflateVideoUrl(videoService.videoUrl.value)
            VideoSyncStrategy.requestSync()
            videoReady = true
        }
        isVideoReady = videoReady
        // Fullscreen always opens on the inline player; getCurPlay then returns the full-window
        // copy.
        watchTogetherVideoPlayer.fullscreenButton?.setOnClickListener {
            orientationUtils?.resolveByClick()
            watchTogetherVideoPlayer.startWindowFullscreen(this, false, true)
        }
        updateVideoView(isVideoReady)
        // This request is sent through SignalMessenger with the current status and position
        // whatever the strategy. clickSync then runs the strategy-specific sync, and the polling
        // task starts last.
        SignalMessenger.sendSyncMessage(
            "request-sync-data",
            videoService.videoUrl.value,
            videoService.syncInfo(),
            status,
            position,
            System.currentTimeMillis()
        )
        clickSync()

        // 服务器事件同步
        tryStartVideoStatusTask()
    }

    // 更新视频封面提示
    private fun updateVideoView(videoEnabled: Boolean) {
        // The hint shows only while no video URL has been applied.
        llCoverHint.visibility = if (videoEnabled) View.GONE else View.VISIBLE
    }

    private fun initObservers() {
        // 表情更新
        emojiProfile.emojiUpdated.observeNotNull(lifecycleOwner) {
            getCurPlay().refreshEmoji()
        }
        // 设置新视频
        videoService.videoUrl.observeNotNull(lifecycleOwner) {
            // Every non-null URL goes through updateVideoUrl, which ignores blank values.
            updateVideoUrl(it)
        }
        // 另一半在线状态
        videoService.coupleActive.observeNotNull(lifecycleOwner) { isActive ->
            getCurPlay().updateCoupleInfo(isActive = isActive)
        }
    }

    // UI Event
    fun updateCoupleStatus(active: Boolean) {
        getCurPlay().updateCoupleInfo(isActive = active)
    }

    fun updateVideoUrl(url: String) {
        if (url.isBlank()) {
            return
        }
        reportSetUrlEvent(url, videoService.isFromLocal())
        isVideoReady = true
        updateVideoView(true)
        // 默认播放，视频控制器可再次暂停
        inflateVideoUrl(url, autoPlay = !videoService.isFromLocal() && BaseActivity.isAppVisible())
        // Only a remote URL requests a sync; a local one just shows the casting hint.
        if (videoService.isFromLocal()) {
            getCurPlay().setVideoHint("正在接受视频 App 投屏...")
        } else {
            getCurPlay().setVideoHint("正在连接另一半...")
            VideoSyncStrategy.requestSync()
        }
    }

    fun reportSetUrlEvent(url: String, fromLocal: Boolean) {
        // Only locally cast URLs are reported; remote ones return at once.
        if (!fromLocal) return
        EventReporter.report(pageTracker, "watch_together_set_video_url_local", params = {
            put("url", url)
        })
    }

    fun getCoverImage(): ImageView {
        // One ImageView is reused across videos. On reuse it is first detached from its old
        // parent, because Android will not add a view that already has a parent.
        if (coverImageView == null) {
            coverImageView = ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            (coverImageView!!.parent as? ViewManager)?.removeView(coverImageView)
        }
        return coverImageView!!
    }

    fun getCoverTarget(): Target {
        return object : Target {
            /**
             * The cover field is read again when the bitmap arrives, so a reused view that was
             * re-parented in the meantime still gets the image and stays attached.
             */
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                coverImageView?.setImageBitmap(bitmap)
            }

            /**
             * On failure nothing changes, so any earlier cover stays shown.
             */
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
    }

    fun inflateVideoUrl(
        videoUrl: String,
        title: String = "",
        autoPlay: Boolean = true
    ) {
        // Shows the title and back button, which resolveNormalVideoUI hides by default at setup.
        resolveNormalVideoUI(true)
        val headData = hashMapOf<String, String>(
            "ee" to "33",
            "allowCrossProtocolRedirects" to "true"
        )
        // Options are built onto whichever player getCurPlay returns, so a URL set during
        // fullscreen configures the full-window player. The progress listener keeps position
        // current for the polling task and for sync messages.
        GSYVideoOptionBuilder().setThumbImageView(getCoverImage())
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(videoUrl)
            .setMapHeadData(headData)
            .setCacheWithPlay(false)
            .setShowDragProgressTextOnSeekBar(true)
            .setVideoTitle(title)
            .setVideoAllCallBack(WatchTogetherVideoCallback())
            .setLockClickListener { _, lock ->
                // 配置锁屏旋转监听
                orientationUtils?.setEnable(!lock)
            }
            // 设置进度回调监听事件
            .setGSYVideoProgressListener(VideoProgressListener(pageTracker) { _, _, currentPosition, _ ->
                // 保存当前播放进度
                position = currentPosition.toLong()
            })
            .build(getCurPlay())

        // Playback always starts; when autoPlay is false it is paused straight away and the play
        // button is reset.
        getCurPlay().autoClickStartIcon()
        if (!autoPlay) {
            getCurPlay().run {
                // 自动暂停
                onVideoPause()
                // 重置播放按钮状态
                resetPlayerUi()
            }
        }
        // The cover loads only outside fullscreen. The target writes into coverImageView, which
        // the builder has just been given.
        if (!getCurPlay().isFullScreenMode) {
            // 加载封面
            ImageLoader.get().load(ImageLoader.coverUri(videoUrl)).into(getCoverTarget())
        }
        getCurPlay().resetVideoSize()
    }

    fun notifyTimeout() {
        // Called from the callingTiming subscription; it drops the call back to NORMAL.
        ToastUtils.show("呼叫超时，未接通...")
        setCallingState(CALL_STATE_NORMAL)
    }

    // 键盘弹出时，返回键先收起键盘
    private fun hookOnBackPressed(): Boolean {
        // Returning true ends back handling, so the first back press only hides the keyboard.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this)
            return true
        }
        return false
    }

    private fun initVideoInvite() {
        when (startFlag) {
            // Normal starts skip this, as does a null flag.
            PARAM_START_FLAG_WITH_COMING_CALL, PARAM_START_FLAG_JOIN_VIDEO -> {
                VideoSyncStrategy.requestSync()
            }
        }
    }

    private fun checkIfCallingNeedHangup() {
        // Only the TALKING state asks for confirmation; CALLING and NORMAL leave at once.
        if (cellphoneState == CALL_STATE_TALKING) {
            AlertDialog.Builder(this).apply {
                q("温馨提示")
                h("退出当前页面将挂断通话，是否继续退出？")
                n("确定") { dialog, _ ->
                    dismissSafely(dialog)
                    // super@WatchTogetherActivity reaches BaseActivity's onBackPressed and not
                    // this override, so confirming does not run the fullscreen, keyboard and call
                    // checks again.
                    super@WatchTogetherActivity.onBackPressed()
                }
                j("取消") { dialog, _ ->
                    dismissSafely(dialog)
                }
                d(true)
                r()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun triggerServerEvent(status: String) {
        // Only playing and paused map to actions; "stop" or any other status is ignored.
        when (status) {
            STATUS_PLAY -> invokeAction(ACTION_PLAY)
            STATUS_PAUSE -> invokeAction(ACTION_PAUSE)
            else -> Unit
        }
    }

    /**
     * Couple activity updates the UI even when the event is otherwise dropped. Events are applied
     * only when their timestamp is strictly newer: with eventTs 1000, an event at 1000 is skipped,
     * and one at 1500 is synced and moves eventTs to 1500.
     */
    fun parseVideoEvent(videoStatusBean: VideoStatusBean?) {
        if (videoStatusBean == null) {
            return
        }
        getCurPlay().updateCoupleInfo(isActive = videoStatusBean.isCoupleActive)
        if (!videoStatusBean.isCoupleActive) {
            // 另一半不在线时不做任何操作
            return
        }
        if (videoStatusBean.speed != getCurPlay().speed) {
            getCurPlay().updateSpeed(videoStatusBean.speed)
        }
        // 只处理比上次更新的事件
        if (eventTs < videoStatusBean.timestamp) {
            syncServerStatus(videoStatusBean)
            eventTs = videoStatusBean.timestamp
        }
    }

    fun invokeAction(action: String) {
        logger(this).debug("Message coming -> action: $action")
        when (action) {
            ACTION_PLAY -> {
                // A completed video is restarted from the beginning, not resumed. A paused one
                // also sets shouldAutoPlayOnResume, so the next onResume keeps it playing.
                when (getCurPlay().currentState) {
                    GSYVideoView.CURRENT_STATE_PAUSE -> {
                        shouldAutoPlayOnResume = true
                        getCurPlay().onVideoResume()
                    }
                    GSYVideoView.CURRENT_STATE_AUTO_COMPLETE -> {
                        getCurPlay().startPlayLogic()
                    }
                    GSYVideoView.CURRENT_STATE_PLAYING -> {
                        // 播放状态，无须手动控制
                    }
                    else -> getCurPlay().onVideoResume()
                }
                getCurPlay().setVideoHint("另一半播放了视频")
            }
            ACTION_PAUSE -> {
                // Pause is skipped when already paused, but the hint is still shown.
                if (getCurPlay().currentState != GSYVideoView.CURRENT_STATE_PAUSE) {
                    getCurPlay().onVideoPause()
                }
                getCurPlay().setVideoHint("另一半暂停了视频")
            }
            ACTION_START -> {
                getCurPlay().startPlayLogic()
            }
            ACTION_STOP -> {
                // Only pauses; the player is not released.
                getCurPlay().onVideoPause()
            }
        }
        // Reported for every action string, including unknown ones that change nothing.
        EventReporter.report(pageTracker, "watch_together_player_action_by_lover", params = {
            put("action", action)
        })
    }

    fun onVideoAutoComplete() {
        // The completion callback can arrive after destruction, so a dialog is never shown on a
        // destroyed activity.
        if (!isDestroyed && needShowPraiseDialog()) {
            DialogManager.showPraiseDialog(this)
        }
    }

    /**
     * Both minute tests use integer division: a duration of 1,250,000 ms gives 20 and passes,
     * while 1,199,999 ms gives 19 and fails. Page time counts from activeTimeStart.
     */
    private fun needShowPraiseDialog(): Boolean {
        // 用户未评价过、弹窗次数少于3次、视频时长超过20分钟、当前页面使用时间超过20分钟
        return !LocalConfig.get().hasPraised() &&
                LocalConfig.get().praiseDialogShowCount() < 3 &&
                getCurPlay().duration / (1000 * 60) >= 20 &&
                (System.currentTimeMillis() - activeTimeStart) / (1000 * 60) >= 20
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        // 另一半已加入语音通话
        ToastUtils.show("对方已加入通话")
        // Entering TALKING turns the call button's tint on and makes back presses ask for
        // confirmation.
        setCallingState(CALL_STATE_TALKING)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        // Call state is reset in onLeaveChannel, not here.
        ToastUtils.show("对方已挂断")
        leaveChannel()
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        // Puts the button back to NORMAL and shows the hang-up toast.
        setCallingState(CALL_STATE_NORMAL)
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        // NOTHING 此处加入频道，只代表本地加入，另一半加入后（onUserJoined）才是连接成功
    }

    // 键盘高度变化时调整表情面板位置
    private fun initPanelSwitcher() {
        // The keyboard height becomes the emoji container's bottom margin, so a 900 px keyboard
        // gives a 900 px margin. If the layout params are not margin params, no margin changes,
        // but requestLayout still runs.
        KeyboardUtils.registerKeyboardListener(this, object : KeyboardUtils.OnKeyboardHeightListener {
            override fun onKeyboardHeightChanged(keyboardHeight: Int) {
                cslEmoji.let {
                    (it.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                        0,
                        0,
                        0,
                        keyboardHeight
                    )
                    cslEmoji.requestLayout()
                }
            }
        })
        imgLottieCellphone.setImageAssetsFolder("images")
    }

    // 注册广播，接收局域网远程端的视频状态
    private fun registerVideoEventReceiver() {
        intentFilter.addAction(VIDEO_NOTIFY_ACTION)
        // Registered in initViews and unregistered in onDestroy. Android throws when unregistering
        // a receiver that is not registered, so these two calls must stay paired.
        registerReceiver(videoEventReceiver, intentFilter)
    }

    private fun unregisterVideoEventReceiver() {
        unregisterReceiver(videoEventReceiver)
    }

    private fun unregisterKeyboardListener() {
        KeyboardUtils.unregisterKeyboardListener(window)
    }

    // 更新电话按钮状态
    fun updateCallingStatus(callingStatus: Int) {
        // Checked again inside the posted block, because the activity can be destroyed before that
        // block runs.
        if (isDestroyed) {
            return
        }
        imgCellphone.post {
            if (isDestroyed) {
                return@post
            }
            // The filter is cleared first so the TALKING tint does not stay after the state leaves
            // TALKING.
            imgCellphone.clearColorFilter()
            when (callingStatus) {
                CALL_STATE_NORMAL -> {
                    imgCellphone.visibility = View.VISIBLE
                    imgLottieCellphone.visibility = View.GONE
                }
                CALL_STATE_CALLING -> {
                    imgCellphone.visibility = View.INVISIBLE
                    imgLottieCellphone.visibility = View.VISIBLE
                    imgLottieCellphone.o()
                }
                CALL_STATE_TALKING -> {
                    imgCellphone.visibility = View.VISIBLE
                    imgLottieCellphone.visibility = View.GONE
                    imgCellphone.setColorFilter(Color.parseColor("#FF7438"))
                }
            }
        }
    }

    // 全屏时使用全屏播放器，否则使用页面内播放器
    private fun getCurPlay(): WatchTogetherVideoPlayer {
        // During window fullscreen the full-window copy is used; otherwise, or if that copy is not
        // a WatchTogetherVideoPlayer, the inline player is used.
        return watchTogetherVideoPlayer.fullWindowPlayer as? WatchTogetherVideoPlayer
            ?: watchTogetherVideoPlayer
    }

    /**
     * Inner class, so its callbacks update the activity's flags and report through its
     * pageTracker.
     */
    private inner class WatchTogetherVideoCallback : GSYSampleCallBack() {

        override fun onPlayError(url: String?, vararg objects: Any?) {
            // 自定义实现错误回调事件
            super.onPlayError(url, *objects)
            EventReporter.report(pageTracker, "watch_together_play_fail", params = {
                url?.let { put("url", it) }
            })
        }

        override fun onClickStartError(url: String?, vararg objects: Any?) {
            // 自定义实现错误回调事件
            super.onClickStartError(url, *objects)
        }

        override fun onAutoComplete(url: String?, vararg objects: Any?) {
            super.onAutoComplete(url, *objects)
            // Completion goes to onVideoAutoComplete, which decides whether to show the praise
            // dialog.
            onVideoAutoComplete()
        }

        override fun onClickResume(url: String?, vararg objects: Any?) {
            // Clearing isPause lets onConfigurationChanged pass rotations to the player again.
            super.onClickResume(url, *objects)
            // 恢复播放，重置标志
            isPause = false
        }

        override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
            super.onEnterFullscreen(url, *objects)
        }

        override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
            super.onClickResumeFullscreen(url, *objects)
            // 恢复播放，重置标志
            isPause = false
        }

        override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
            super.onQuitFullscreen(url, *objects)
            // Leaving fullscreen also returns the screen to portrait.
            orientationUtils?.backToProtVideo()
        }

        override fun onPrepared(url: String?, vararg objects: Any?) {
            super.onPrepared(url, *objects)
            //开始播放了才能旋转和全屏
            // 播放器播放画面后，开启屏幕旋转
            orientationUtils?.setEnable(true)
            // isPlay is set only here; onDestroy and onConfigurationChanged depend on it.
            isPlay = true
            (watchTogetherVideoPlayer.gsyVideoManager.player as? Exo2PlayerManager)?.setSeekParameter(SeekParameters.d)
        }
    }

    // 设置标题与返回按钮可见性
    private fun resolveNormalVideoUI(visible: Boolean = false) {
        // false hides both the title and the back button; true shows both.
        watchTogetherVideoPlayer.titleTextView?.visibility = if (visible) View.VISIBLE else View.GONE
        watchTogetherVideoPlayer.backButton?.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    // 添加弹幕
    fun addDanmaku(text: String) {
        // Reaches the current player, so danmaku also appears in fullscreen.
        getCurPlay().addDanmaku(text)
    }

    override fun clickSync() {
        logger(this).debug(">>> clickSync() -> strategy(${VideoSyncStrategy.currentStrategy()})")
        // Any strategy other than "agora" or "server" makes this do nothing.
        when (VideoSyncStrategy.currentStrategy()) {
            "agora" -> {
                SignalMessenger.sendSyncMessage(
                    "request-sync-data",
                    videoService.videoUrl.value,
                    videoService.syncInfo(),
                    status,
                    position,
                    System.currentTimeMillis()
                )
            }
            "server" -> {
                // 直接拉取服务端视频数据
                videoService.fetchVideoStatus { bean, _ ->
                    if (bean != null) {
                        // This path calls syncServerStatus directly. It skips parseVideoEvent's
                        // couple-active and timestamp checks and leaves eventTs unchanged.
                        syncServerStatus(bean)
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * fromCouple picks the hint text; needNotify decides whether any hint is shown.
     */
    fun syncProgress(progress: Long, fromCouple: Boolean = false, needNotify: Boolean = true) {
        logger(this).debug("Message coming -> progress: $progress, needNotify: $needNotify")

        // 播放已完成时先重新开始
        if (getCurPlay().currentState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
            // A completed video is restarted before the seek, so the seek has a running playback
            // to act on.
            getCurPlay().autoClickStartIcon()
        }
        // Posted, so the seek runs after this call returns. getCurPlay is evaluated again inside
        // the block, so it targets the player current at that moment.
        getCurPlay().post { getCurPlay().seekTo(progress) }

        // The seek is reported on every call, even when needNotify suppresses the hint.
        EventReporter.report(pageTracker, "watch_together_player_action_by_lover", params = {
            put("action", "seek")
        })
        // 不进行提示
        if (!needNotify) {
            return
        }
        if (fromCouple) {
            getCurPlay().setVideoHint("另一半拖动了进度，同步中...")
        } else {
            getCurPlay().setVideoHint("同步完成")
        }
    }
}
