/*
 * Decides at launch what the splash screen shows and where the user goes next. onCreate reads the
 * current splash position. An ad entry is reported and routed on at once; an image or GIF entry is
 * shown with a skip counter driven by CountdownTask on a main-thread Handler; anything else routes
 * straight on. Routing goes to the calendar splash or the main page, or simply finishes when
 * isReshowAd is set. pendingJump links an image tap to onResume, so coming back from the ad's
 * target leads to the main page instead of resuming the countdown.
 */
package app.renratec.bind.module.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyPositionBean
import app.renratec.bind.module.calendar.SplashCalendarActivity
import com.bytedance.playerkit.player.playback.VideoView
import com.gyf.immersionbar.ImmersionBar
import log.LogManager
import feature.FeatureSwitchManager
import config.ConfigHolder
import com.bumptech.glide.Glide as ImageLoader
import kotlinx.coroutines.launch
import kotlin.math.max
import repository.CalendarRepository
import router.LaunchRouter
import splash.DeviceState
import splash.SplashAdController
import s6.ActivityHelper
import s6.hide
import dispatch.MainDispatcher
import hub.AnalyticsHub
import statusbar.StatusBarHelper

class SplashAdActivity : SplashCalendarActivity() {
    /**
     * Always reports false to the parent class.
     */
    override fun shouldShowAd(): Boolean {
        return false
    }

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var rootView: View
    private var countdownView: TextView? = null
    /**
     * Seconds left on the skip counter; showImgView raises it to at least 5 before the countdown
     * starts.
     */
    private var countdownSeconds = 5L

    private var videoView: VideoView? = null

    private val countdownTask = CountdownTask()

    /**
     * Set by an image tap; onResume then routes to the main page.
     */
    private var pendingJump = false
    override fun setupViews() {
        val win = ImmersionBar.with(this, false)
        StatusBarHelper.setup(this)
        win.init()
        rootView = findViewById<ViewGroup>(R.id.rootContainer)
    }


    /**
     * onResume calls this only when the flag is already set, so there it always opens the main
     * page.
     */
    private fun handlePendingJump() {
        if (pendingJump) {
            openMainPage()
        } else {
            pendingJump = true
        }
    }

    /**
     * The calendar splash is chosen only when a stored config exists, its setTime is positive and
     * the feature switch is on; otherwise the main page opens.
     */
    private fun openCalendarOrMainPage() {
        if (isReshowAd) {
            finish()
            return
        }
        val config = CalendarRepository.calendarStore().config()
        if (config != null && config.setTime > 0 && FeatureSwitchManager.isCalendarSplashEnabled()) {
            LaunchRouter.launchCalendar(this)
        } else {
            LaunchRouter.launchMain(this)
        }
    }

    private fun openMainPage() {
        if (isReshowAd) {
            finish()
            return
        }
        LaunchRouter.launchMain(this)
    }

    /**
     * Callers must ensure action is non-empty, which onCreate checks. setTime is stamped before
     * showing, and it feeds the setTime check in openCalendarOrMainPage.
     */
    private fun showImgView(bean: OnlineOperatorPolicyPositionBean) {
        CalendarRepository.editor().updateSetTime(ConfigHolder.currentTime())
        lifecycleScope.launch {
            AnalyticsHub.instance().reportEvent(
                bean.action[0].mid, "view", bean.name
            )
            val controls = findViewById<ViewGroup>(R.id.cl_control)
            countdownView = findViewById<TextView>(R.id.tv_count)
            countdownView?.setOnClickListener {
                onSkipClick(it)
            }
            hide(controls)
            val image = findViewById<ImageView>(R.id.image_ad)
            image.setOnClickListener {
                onImageClick(bean, it)
            }
            ImageLoader.with(this@SplashAdActivity).load(bean.action[0].sourceUrl).into(image)

            // With showTime 3 this stays 5; with showTime 8 it becomes 8.
            countdownSeconds = max(5L, bean.showTime)
            handler.post(countdownTask)
        }
    }

    /**
     * The ad entry is only reported here; routing follows at once in a coroutine without waiting.
     */
    private fun tryShowAd(bean: OnlineOperatorPolicyPositionBean) {
        CalendarRepository.editor().updateShowSplash(ConfigHolder.currentTime())
        val container = findViewById<ViewGroup>(R.id.container)
        hide(container)
        val imgTmpSplash = findViewById<View>(R.id.imgTmpSplash)
        hide(imgTmpSplash)
        AnalyticsHub.instance().reportEvent(bean.action[0].mid, "view", bean.name)
        lifecycleScope.launch {
            openCalendarOrMainPage()
        }
    }


    /**
     * Each run shows the value, then decrements it. Starting from 5, it shows 5, 4, 3, 2, 1 one
     * second apart and opens the main page right after showing 1, about 4 seconds after the first
     * post.
     */
    inner class CountdownTask : Runnable {
        override fun run() {
            countdownView?.text = "跳过$countdownSeconds"
            countdownSeconds--
            if (countdownSeconds <= 0) {
                openMainPage()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    private fun onSkipClick(it: View) {
        openMainPage()
    }

    /**
     * pendingJump is set at once while show runs in a coroutine, so the next onResume routes to
     * the main page; the click is reported only after show returns.
     */
    private fun onImageClick(bean: OnlineOperatorPolicyPositionBean, it: View) {
        val controller = SplashAdController(MainDispatcher, bean = bean)
        lifecycleScope.launch {
            controller.show(this@SplashAdActivity)
            AnalyticsHub.instance().reportEvent(
                bean.action[0].mid, "click", bean.name
            )
        }
        pendingJump = true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_no_anim)
        ActivityHelper.initWindow(this)

        val splashAd = DeviceState.currentSplashPosition()
        LogManager.getLogger().log("splashAd:${splashAd}", this)
        // An empty action list, or canShowSplash returning false, skips the splash and routes on;
        // otherwise the first action's type chooses ad, image/GIF or routing.
        if (!splashAd.action.isEmpty()) {
            val splash = DeviceState.canShowSplash()
            if (!splash) {
                openCalendarOrMainPage()
                return
            }
            if (splashAd.action[0].getIsAd()) {
                tryShowAd(splashAd)
            } else {
                splashAd.action[0].getIsVideo()
                if (splashAd.action[0].getIsImg() || splashAd.action[0].getIsGif()) {
                    showImgView(splashAd)
                } else {
                    openCalendarOrMainPage()
                }
            }
        } else {
            openCalendarOrMainPage()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        videoView?.stopPlayback()
    }

    /**
     * Returns true for back and home so they are not handled further; every other key goes to the
     * parent.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }


    override fun onPause() {
        super.onPause()
        // Removes every posted callback, including the countdown. onResume posts the countdown
        // again while it is still running.
        handler.removeCallbacksAndMessages(null)
        videoView?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        if (pendingJump) {
            handlePendingJump()
        } else if (countdownView != null && countdownSeconds > 0) {
            handler.removeCallbacks(countdownTask)
            handler.post(countdownTask)
        }
    }


    override fun onStart() {
        super.onStart()
    }

    companion object {
        /**
         * Process-wide LiveData holders kept in the companion, not tied to any activity instance.
         */
        val TRUE_STATE = MutableLiveData(true)
        val FALSE_STATE = MutableLiveData(false)

        private val showing = MutableLiveData(false)

        /** The "a splash is showing" flag the start screens share (cleared once seen). */
        fun showingState(): MutableLiveData<Boolean> = showing
    }
}
