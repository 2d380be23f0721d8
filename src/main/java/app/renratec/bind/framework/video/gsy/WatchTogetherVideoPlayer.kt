/*
 * Extends the GSY standard player for shared viewing: a control cover that follows the base UI
 * states, buttons for sync, display ratio and speed, a danmaku layer with a send box, a partner
 * avatar and status area, and a phone-call icon. Local play, pause and seek come from the start
 * button, a seek-bar release or a horizontal surface drag. Each one is sent through
 * PlaybackSyncManager with the position and the current wall-clock time, logged through the page
 * logger and shown as a short hint. Remote changes arrive through autoClickStartIcon and
 * updateSpeed, which apply them without sending them back. Entering or leaving full screen swaps
 * player instances, so the ratio index, avatar, hint and speed label are copied across in the
 * clone and resolve overrides.
 */
package app.renratec.bind.framework.video.gsy

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import app.renratec.bind.R
import app.renratec.bind.framework.image.ImageLoader
import app.renratec.bind.framework.logger.Logger
import app.renratec.bind.framework.logger.PageEventLogger
import app.renratec.bind.framework.logger.PageEventLoggerFactory
import app.renratec.bind.framework.message.danmaku.DanmakuMessenger
import app.renratec.bind.framework.ui.toast.core.Toaster
import app.renratec.bind.framework.utils.IDisposableManagerProvider
import app.renratec.bind.framework.utils.KeyboardUtils
import app.renratec.bind.framework.utils.RxLifecycleBinder
import app.renratec.bind.framework.view.emoji.EmojiPanelVideoView
import app.renratec.bind.framework.watch.control.api.WatchTogetherController
import app.renratec.bind.framework.watch.couple.state.CoupleStateStore
import app.renratec.bind.framework.watch.danmaku.DanmakuHelper
import app.renratec.bind.framework.watch.sync.PlaybackSyncManager
import app.renratec.bind.module.dlna.WatchTogetherActivity

import com.airbnb.lottie.LottieAnimationView
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import m.a.a.a.c
import m.a.a.b.a.d
import m.a.a.b.a.f_2

import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView

class WatchTogetherVideoPlayer : StandardGSYVideoPlayer {
    /**
     * Logger bound to the WatchTogetherActivity page; reportEvent writes every local play, pause
     * and seek through it.
     */
    private val eventLogger: PageEventLogger = PageEventLoggerFactory.instance.create(WatchTogetherActivity::class)
    /**
     * Overlay found in init; every changeUiTo* override and hideAllWidget set its visibility after
     * the base class has updated its own widgets.
     */
    private var controlCover: View? = null
    private var coupleActiveStatus: TextView? = null
    private var coupleInfo: LinearLayout? = null
    private var coupleAvatar: ImageView? = null
    private var videoActionHint: TextView? = null
    private var syncBtn: TextView? = null
    private var sizeBtn: TextView? = null
    /**
     * Index 0..4 into the ratio cycle used by changeVideoSize and getSizeText, where 0 is the
     * default ratio.
     */
    private var currentSize: Int = 0
    private var speedBtn: TextView? = null
    private var etVideoDanmaku: EditText? = null
    private var danmakuView: DanmakuView? = null
    /**
     * Assigned in initDanmaku during init; addDanmaku only reads it after finding danmakuView,
     * which init also sets.
     */
    private lateinit var danmakuContext: DanmakuContext

    /**
     * True means the next clickStartIcon call is a user tap and must be broadcast;
     * autoClickStartIcon clears it for exactly one call.
     */
    private var clickStartManually: Boolean = true

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context) : this(context, true)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The "Show" states (complete, error, pause, buffering, playing, preparing) make the cover
     * visible; the "Clear" states and normal hide it.
     */
    override fun changeUiToClear() {
        super.changeUiToClear()
        setViewShowState(controlCover, View.INVISIBLE)
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        // The completion states also reset the time text and the progress to zero before the cover
        // is set.
        setTextAndProgress(0, true)
        setViewShowState(controlCover, View.INVISIBLE)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setTextAndProgress(0, true)
        setViewShowState(controlCover, View.VISIBLE)
    }

    override fun changeUiToError() {
        super.changeUiToError()
        setViewShowState(controlCover, View.VISIBLE)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        setViewShowState(controlCover, View.INVISIBLE)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        setViewShowState(controlCover, View.VISIBLE)
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        setViewShowState(controlCover, View.INVISIBLE)
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        setViewShowState(controlCover, View.VISIBLE)
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
        setViewShowState(controlCover, View.INVISIBLE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        setViewShowState(controlCover, View.VISIBLE)
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        setViewShowState(controlCover, View.INVISIBLE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(controlCover, View.VISIBLE)
    }

    override fun clickStartIcon() {
        super.clickStartIcon()

        // A call from autoClickStartIcon skips sending, logging and the hint, so a remote toggle
        // is not echoed back. New states other than playing or pause send nothing.
        if (clickStartManually) {
            // state after the toggle done by super
            when (currentState) {
                CURRENT_STATE_PLAYING -> {
                    // The position is read after super has toggled playback and is sent with
                    // System.currentTimeMillis() as the action time.
                    PlaybackSyncManager.instance.sendAction("play", this@WatchTogetherVideoPlayer.currentPositionWhenPlaying, System.currentTimeMillis())
                    reportEvent("play")
                    setVideoHint("你播放了视频，同步中...")
                }
                CURRENT_STATE_PAUSE -> {
                    PlaybackSyncManager.instance.sendAction("pause", this@WatchTogetherVideoPlayer.currentPositionWhenPlaying, System.currentTimeMillis())
                    reportEvent("pause")
                    setVideoHint("你暂停了视频，同步中...")
                }
            }
        }
        // Reset after every call, so only a call wrapped by autoClickStartIcon counts as
        // automatic.
        clickStartManually = true
    }

    /**
     * Runs when the library copies one player into another; super copies the base fields, and the
     * avatar and hint are copied only when both players are this class.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        super.cloneParams(from, to)
        val source = from as? WatchTogetherVideoPlayer
        val target = to as? WatchTogetherVideoPlayer
        if (source != null && target != null) {
            target.coupleAvatar?.setImageDrawable(source.coupleAvatar?.drawable)
            target.videoActionHint?.text = source.videoActionHint?.text
        }
    }

    /**
     * Does nothing when the layout has no danmakuView; otherwise it builds the item at the view's
     * current danmaku time and passes it to the view.
     */
    fun addDanmaku(text: String) {
        val view = danmakuView ?: return
        val danmaku = DanmakuHelper.createDanmaku(danmakuContext, text, view.currentTime)
        view.h(danmaku)
    }

    /**
     * Cycles 0.5 → 1.0 → 1.5 → 2.0 → 0.5; any other speed, such as 1.25, goes to 1.0. It calls
     * updateSpeed with fromCouple false so the partner hint is not shown, and returns the new
     * speed so onClick can pass it to the controller.
     */
    private fun applySpeed(): Float {
        val speed = when (mSpeed) {
            0.5f -> 1.0f
            1.0f -> 1.5f
            1.5f -> 2.0f
            2.0f -> 0.5f
            else -> 1.0f
        }
        updateSpeed(speed, false)
        return speed
    }

    /**
     * Entry point for toggles driven by the other side: the clickStartManually flag makes
     * clickStartIcon change the player without broadcasting.
     */
    fun autoClickStartIcon() {
        clickStartManually = false
        clickStartIcon()
    }

    /**
     * The full-screen and normal instances inflate different layouts; init looks up its views in
     * whichever one is chosen here.
     */
    override fun getLayoutId(): Int = if (mIfCurrentIsFullscreen) {
        2131493106
    } else {
        2131493107
    }

    fun changeUiToInflateUrl() {
        // Starts from the normal state, then forces the top and bottom bars, the start button and
        // the thumbnail visible, and hides the loading spinner and the bottom progress bar.
        this@WatchTogetherVideoPlayer.changeUiToNormal()
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        setViewShowState(controlCover, View.INVISIBLE)
    }

    fun changeVideoSize() {
        // Ignored until the video has played once, so the index stays at its current value before
        // playback.
        if (!mHadPlay) {
            return
        }
        // Wraps after 4. For example, 4 becomes 0 (default) and 2 becomes 3 (full screen type).
        currentSize = if (currentSize == 4) {
            0
        } else {
            currentSize + 1
        }
        when (currentSize) {
            // setShowType is a static call, so the chosen type applies to all GSY players, not
            // just this instance.
            1 -> GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9)
            2 -> GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3)
            3 -> GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            4 -> GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL)
            else -> GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        }
        sizeBtn?.text = getSizeText(currentSize)
        // Applies the new show type to the texture view, then asks it to lay out again so the new
        // ratio takes effect.
        changeTextureViewShowType()
        if (mTextureView != null) {
            mTextureView.requestLayout()
        }
    }

    override fun init(context: Context?) {
        // super inflates the layout from getLayoutId, so every findViewById below depends on
        // running after it. initDanmaku and initDanmakuEdit each run after their view is found.
        super.init(context)
        initPlayerConfig()
        controlCover = findViewById(R.id.layoutControlVideo)

        coupleActiveStatus = findViewById(R.id.coupleActiveStatus)

        coupleInfo = findViewById(R.id.coupleInfo)
        coupleAvatar = findViewById(R.id.coupleAvatar)
        videoActionHint = findViewById(R.id.videoActionHint)

        syncBtn = findViewById(R.id.syncBtn)
        // The three buttons share this player as listener; onClick tells them apart by id.
        syncBtn?.setOnClickListener(this)
        sizeBtn = findViewById(R.id.sizeBtn)
        sizeBtn?.setOnClickListener(this)
        speedBtn = findViewById(R.id.speedBtn)
        speedBtn?.setOnClickListener(this)
        danmakuView = findViewById(R.id.danmakuView)
        initDanmaku()
        etVideoDanmaku = findViewById(R.id.etVideoDanmaku)
        initDanmakuEdit()
    }

    private fun initDanmaku() {
        val parser = DanmakuHelper.createParser()
        danmakuView?.let { view ->
            view.setCallback(object : c.d {
                override fun e() {
                    danmakuView?.r()
                }

                override fun b() {}

                override fun c(timer: f_2) {}

                override fun f(danmaku: d) {}
            })
        }
        // The context is created even when the layout has no danmakuView, which keeps the lateinit
        // field assigned.
        danmakuContext = DanmakuHelper.createContext()
        danmakuView?.prepare(parser, danmakuContext)
    }

    private fun initDanmakuEdit() {
        etVideoDanmaku?.setOnEditorActionListener { _v, actionId, _event ->
            when (actionId) {
                // On the keyboard's send action the text is shown locally, sent to the partner,
                // cleared and the keyboard is hidden. Returning true consumes the action; other
                // actions return false and reach the default handling.
                EditorInfo.IME_ACTION_SEND -> {
                    val message = etVideoDanmaku!!.text.toString()
                    addDanmaku(message)
                    DanmakuMessenger.send(message)
                    etVideoDanmaku!!.setText("")
                    KeyboardUtils.hideSoftInput(etVideoDanmaku!!)
                    true
                }
                else -> false
            }
        }
    }

    fun initPlayerConfig() {
        // The base class uses this as the delay before it hides the controls automatically;
        // onClick pauses and restarts that timer around button actions.
        setDismissControlTime(4000)
    }

    fun isFullScreenMode(): Boolean {
        return mIfCurrentIsFullscreen
    }

    private fun reportEvent(action: String) {
        // Each entry has the action key set to "play", "pause" or "seek".
        eventLogger.logEvent("watch_together_player_action_local") {
            put("action", action)
        }
    }

    override fun onClick(view: View?) {
        // super handles the base widgets first; the branches below add the extra buttons.
        super.onClick(view)
        when (view?.id) {
            // For this id the hosting Activity, if any, handles a back press.
            2131296335 -> {
                val context = context
                if (context is Activity) {
                    context.onBackPressed()
                }
            }
            R.id.syncBtn -> {
                // The hide timer is stopped while the request is made, so the controls cannot
                // disappear in the middle of it.
                cancelDismissControlViewTimer()
                val context = context
                if (context is WatchTogetherController) {
                    context.requestSync()
                }
                // needDisappear is false, so this hint stays until a later setVideoHint call
                // replaces it.
                this.setVideoHint("同步中...", false)
                startDismissControlViewTimer()
            }
            R.id.sizeBtn -> {
                cancelDismissControlViewTimer()
                changeVideoSize()
                startDismissControlViewTimer()
            }
            R.id.speedBtn -> {
                cancelDismissControlViewTimer()
                // On the "agora" channel speed changes are refused with a toast and the speed is
                // left unchanged.
                if (PlaybackSyncManager.instance.channel() == "agora") {
                    Toaster.show("对方应用版本暂不支持倍速，请提醒对方升级")
                } else {
                    val context = context
                    if (context is WatchTogetherController) {
                        // applySpeed changes the local speed first; its result is then passed to
                        // the host controller.
                        context.changeSpeed(applySpeed())
                    }
                    this.setVideoHint("你倍速了视频，同步中...")
                    startDismissControlViewTimer()
                }
            }
        }
    }

    override fun onLossAudio() {
        // Losing audio focus pauses the player returned by currentPlayer.
        currentPlayer.onVideoPause()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only the time label follows the bar while dragging. For example, a duration of 200000
        // and a progress of 25 show stringForTime(50000).
        val totalTime = duration
        this@WatchTogetherVideoPlayer.mCurrentTimeTextView?.text = CommonUtil.stringForTime(totalTime * progress / 100)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // After the base class handles the release, the resulting position goes to the activity,
        // the sync channel and the event log, the same way as a surface drag in touchSurfaceUp.
        super.onStopTrackingTouch(seekBar)
        Logger.of(this).log(">>> onStopTrackingTouch() 手动点击底部进度条 -> ${this@WatchTogetherVideoPlayer.currentPositionWhenPlaying.toLong()}")
        (context as? WatchTogetherActivity)?.setPosition(this@WatchTogetherVideoPlayer.currentPositionWhenPlaying)
        PlaybackSyncManager.instance.sendAction("seek", this@WatchTogetherVideoPlayer.currentPositionWhenPlaying, System.currentTimeMillis())
        reportEvent("seek")
        setVideoHint("你拖动了进度，同步中...")
    }

    fun resetVideoSize() {
        // Returns to index 0 and the default show type, and updates the size label to match.
        currentSize = 0
        this@WatchTogetherVideoPlayer.sizeBtn?.text = getSizeText(currentSize)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
    }

    fun setVideoHint(text: String, needDisappear: Boolean = true) {
        // The hint shares the coupleActiveStatus view, so a new call replaces the text shown
        // before it.
        this.coupleActiveStatus?.visibility = View.VISIBLE
        this.coupleActiveStatus?.text = text
        if (needDisappear) {
            // 2秒后隐藏提示
            val single = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long?) {
                        this@WatchTogetherVideoPlayer.coupleActiveStatus?.visibility = View.INVISIBLE
                        this@WatchTogetherVideoPlayer.coupleActiveStatus?.text = ""
                    }
                })
            // The 2-second timer is tied to the host's lifecycle; the cast throws if the context
            // does not implement IDisposableManagerProvider.
            RxLifecycleBinder.bind(single, (context as IDisposableManagerProvider))
        }
    }

    override fun resolveFullVideoShow(context: Context?, player: GSYBaseVideoPlayer?, layout: FrameLayout?) {
        // Works on the new full-screen player: its speed label is rebuilt from its mSpeed (1.5
        // gives "1.5X"), and its call icon is updated from the activity's phone state.
        super.resolveFullVideoShow(context, player, layout)
        val source = player as? WatchTogetherVideoPlayer
        if (source != null) {
            source.speedBtn?.text = "${source.mSpeed}X"
            (context as? WatchTogetherActivity)?.let {
                source.updateCallingStatus(it.getCellphoneState())
            }
        }
    }

    override fun resolveNormalVideoShow(oldF: View?, vp: ViewGroup?, gsyVideoPlayer: GSYVideoPlayer?) {
        // Before super restores the normal view, the full-screen player's dialogs are closed and
        // its ratio index is copied back, so the next size tap continues from the same ratio.
        val player = gsyVideoPlayer as? WatchTogetherVideoPlayer
        if (player != null) {
            player.dismissProgressDialog()
            player.dismissVolumeDialog()
            player.dismissBrightnessDialog()
            currentSize = player.currentSize
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
    }

    fun updateCallingStatus(status: Int) {
        // The tint is cleared first, so only CALL_STATE_OFFHOOK leaves the icon tinted. An unknown
        // status changes nothing else.
        findViewById<ImageView>(R.id.imgCellphone)?.clearColorFilter()
        when (status) {
            TelephonyManager.CALL_STATE_RINGING -> {
                findViewById<ImageView>(R.id.imgCellphone)?.visibility = View.INVISIBLE
                // While ringing, the still icon is hidden and the Lottie view is shown and has o()
                // called on it.
                findViewById<LottieAnimationView>(R.id.imgLottieCellphone)?.visibility = View.VISIBLE

                findViewById<LottieAnimationView>(R.id.imgLottieCellphone)?.o()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                findViewById<ImageView>(R.id.imgCellphone)?.visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgLottieCellphone)?.visibility = View.INVISIBLE

                findViewById<ImageView>(R.id.imgCellphone)?.setColorFilter(Color.parseColor("#FF7438"))
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                findViewById<ImageView>(R.id.imgCellphone)?.visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgLottieCellphone)?.visibility = View.INVISIBLE
            }
        }
    }

    fun setCoupleInfoVisibility(visible: Boolean) {
        // GONE removes the block from the layout, not just from view.
        coupleInfo?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // The cast assumes the full-screen player is also this class; it receives the ratio index
        // and its label.
        val player = super.startWindowFullscreen(context, actionBar, statusBar) as WatchTogetherVideoPlayer
        player.currentSize = currentSize
        player.sizeBtn?.text = getSizeText(currentSize)
        return player
    }

    /**
     * @param avatarUrl 头像的url；如果传null则取展示头像的图层不作变更；
     * @param active 为null时使用保存的在线状态
     */
    fun updateCoupleInfo(avatarUrl: String? = null, active: Boolean? = null) {
        // A null URL leaves the current avatar as it is; a load also needs the avatar view to
        // exist.
        avatarUrl?.let {
            if (coupleAvatar != null) {
                ImageLoader.load(
                  ImageLoader.picasso(), it, 2131231103, coupleAvatar!!
                )
            }
        }
        // With active null, the stored state is cast to Boolean (the cast throws if that value is
        // null). For example, a stored true gives the watching text and false gives the offline
        // text.
        val online = active ?: CoupleStateStore.getInstance().activeState().value as Boolean
        val statusText = if (online) "观看中" else "离线"
        videoActionHint?.text = statusText
    }

    override fun touchSurfaceMove(deltaX: Float, deltaY: Float, y: Float) {
        super.touchSurfaceMove(deltaX, deltaY, y)
        // The drag scale is the screen height in landscape and the width in portrait, or 0 when
        // there is no activity context.
        val originSize = activityContext?.let {
            if (CommonUtil.getCurrentScreenLand(it as Activity)) {
                mScreenHeight
            } else {
                mScreenWidth
            }
        } ?: 0

        if (this@WatchTogetherVideoPlayer.mChangePosition) {
            val totalTimeDuration = duration
            // Scales the horizontal drag to the duration. For example, down 60000, deltaX 270,
            // duration 600000, originSize 1080 and ratio 1 give 60000 + 150000 = 210000, which is
            // capped at the duration.
            this@WatchTogetherVideoPlayer.mSeekTimePosition = (mDownPosition + deltaX * totalTimeDuration / originSize / mSeekRatio).toInt()
            if (mSeekTimePosition > totalTimeDuration) this@WatchTogetherVideoPlayer.mSeekTimePosition = totalTimeDuration
            val seekTime = CommonUtil.stringForTime(mSeekTimePosition)
            this@WatchTogetherVideoPlayer.mCurrentTimeTextView?.text = seekTime
        }
    }

    override fun touchSurfaceUp() {
        super.touchSurfaceUp()
        // Only a horizontal position gesture is broadcast, using the mSeekTimePosition computed in
        // touchSurfaceMove.
        if (this@WatchTogetherVideoPlayer.mChangePosition) {
            Logger.of(this).log(">>> touchSurfaceUp() 左右滑动底部进度条 -> ${this@WatchTogetherVideoPlayer.mSeekTimePosition.toLong()}")
            (context as? WatchTogetherActivity)?.setPosition(mSeekTimePosition)
            PlaybackSyncManager.instance.sendAction("seek", this@WatchTogetherVideoPlayer.mSeekTimePosition, System.currentTimeMillis())
            reportEvent("seek")
            setVideoHint("你拖动了进度，同步中...")
        }
    }

    override fun updateStartImage() {
        val startButton = mStartButton as? ImageView
        if (startButton != null) {
            // Every state except playing shows the first icon; this method does nothing if the
            // start button is not an ImageView.
            if (mCurrentState != CURRENT_STATE_PLAYING) {
                startButton.setImageResource(2131231141)
            } else {
                startButton.setImageResource(2131231140)
            }
        }
    }

    fun updateEmojiUI() {
        // Refreshes the emoji panel only if the current layout contains one.
        findViewById<EmojiPanelVideoView>(R.id.emojiPanel)?.refresh()
    }

    /**
     * The default fromCouple is true, for speeds received from the partner, and shows the partner
     * hint; applySpeed passes false for local changes.
     */
    fun updateSpeed(speed: Float, fromCouple: Boolean = true) {
        speedBtn?.text = "${speed}X"
        setSpeed(speed, true)
        if (fromCouple) {
            setVideoHint("另一半倍速了视频，同步中...")
        }
    }

    /**
     * Icons for the full-screen toggle, used by the base class in place of its own.
     */
    override fun getEnlargeImageRes(): Int {
        return 2131231139
    }

    override fun getShrinkImageRes(): Int {
        return 2131231142
    }

    /**
     * The labels follow the same index order as changeVideoSize; any out-of-range index gets the
     * default label.
     */
    private fun getSizeText(size: Int): String {
        return when (size) {
            1 -> "16:9"
            2 -> "4:3"
            3 -> "全屏"
            4 -> "拉伸全屏"
            else -> "默认比例"
        }
    }
}
