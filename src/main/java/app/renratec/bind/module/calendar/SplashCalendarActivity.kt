/*
 * Runs a splash screen that can show a scrolling count of days since a saved anniversary date,
 * then moves on to the next screen. onCreate reads two intent flags before super.onCreate;
 * showCalendar picks the layout and the routing, and isReshowAd makes the screen just close. Each
 * CalendarConfig emitted by the view model starts the day-count animation. Its completion callback
 * waits until at least splashDelay has passed since start(), then calls navigateNext, and at the
 * same time asks for consent and logs the result. findCachedView stores view lookups so the
 * repeated calls stay cheap.
 */
package app.renratec.bind.module.calendar

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.renratec.bind.R
import app.renratec.bind.module.calendar.model.CalendarConfig
import app.renratec.bind.module.calendar.view.MultiScrollNumber
import app.renratec.bind.module.splash.SplashAdActivity
import base.BaseActivity
import hub.AnalyticsHub
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permission.ConsentHelper
import repository.CalendarRepository
import router.LaunchRouter
import util.TimeUtils
import viewmodel.CalendarViewModel

open class SplashCalendarActivity : BaseActivity() {

    /**
     * Keyed by view id; only lookups that found a view are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Reads showCalendar when called, so it matches the intent only once onCreate has assigned the
     * flag.
     */
    override fun getLayoutId() = if (showCalendar) R.layout.activity_splash_calendar else R.layout.activity_splash

    private val viewModel: CalendarViewModel by lazy {
        ViewModelProvider(this).get(CalendarViewModel::class.java)
    }
    /**
     * Minimum time in milliseconds from the start of the animation to navigation.
     */
    private val splashDelay = 2000L
    private var showCalendar = true
    protected var isReshowAd = false
    /**
     * Lets observeConfig register its observer once, although setupViews and onCreate may both
     * call it.
     */
    private var isConfigObserved = false

    override fun setupViews() {
        super.setupViews()
        observeConfig()
        updateAvatars()
    }

    private fun observeConfig() {
        // Without this guard a second observer would run updateCalendarViews twice for each
        // emission and schedule navigateNext twice.
        if (isConfigObserved) return
        isConfigObserved = true
        viewModel.calendarConfig().observe(this) { config ->
            config?.let { updateCalendarViews(it) }
        }
    }

    private fun updateAvatars() {
        // A gender code of 2 picks the boy placeholder and any other code picks the girl one; the
        // lover's avatar below uses the same rule.
        ImageLoader.loadAvatar(
            this,
            AnalyticsHub.SettingsStore.instance().mine().avatarUrl().invoke(),
            findCachedView(R.id.iv_avatar_mine) as AppCompatImageView,
            0,
            ContextCompat.getColor(this, android.R.color.white),
            if ((AnalyticsHub.SettingsStore.instance().mine().gender().value as Number).toInt() == 2) R.drawable.img_grouptheme_portraitwithicebackground_boy else R.drawable.img_grouptheme_portraitwithicebackground_girl
        )
        ImageLoader.loadAvatar(
            this,
            AnalyticsHub.SettingsStore.instance().lover().avatarUrl().invoke(),
            findCachedView(R.id.iv_avatar_lover) as AppCompatImageView,
            0,
            ContextCompat.getColor(this, android.R.color.white),
            if ((AnalyticsHub.SettingsStore.instance().lover().gender().value as Number).toInt() == 2) R.drawable.img_grouptheme_portraitwithicebackground_boy else R.drawable.img_grouptheme_portraitwithicebackground_girl
        )
    }

    // 缓存 findViewById 的结果
    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A missing view is not cached, so later calls for that id search the layout again.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun updateCalendarViews(config: CalendarConfig) {
        val days = TimeUtils.daysFrom(config.setTime)
        var startTime = 0L
        (findCachedView(R.id.scrollNumber) as MultiScrollNumber).setNumber(days) {
            // Elapsed time is measured from startTime, which is set just after start(); for
            // example, 1200 ms elapsed gives an 800 ms wait (2000 total), while 2500 ms elapsed
            // still waits 500 ms.
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            activityScope().launch(Dispatchers.Main) {
                if (duration >= splashDelay) {
                    delay(500)
                } else {
                    delay(splashDelay - duration)
                }
                navigateNext()
            }
            // The consent request runs right away, during the wait, not after navigation.
            showCalendarSplash(config)
        }
        (findCachedView(R.id.scrollNumber) as MultiScrollNumber).setTextSize(60)
        (findCachedView(R.id.scrollNumber) as MultiScrollNumber).setInterpolator(LinearInterpolator())
        (findCachedView(R.id.scrollNumber) as MultiScrollNumber).setScrollVelocity(13)
        (findCachedView(R.id.scrollNumber) as MultiScrollNumber).start()
        // Assigned after start(), and the callback above reads it later through the captured
        // variable.
        startTime = System.currentTimeMillis()
    }

    private fun navigateNext() {
        // Order matters: a reshow only closes this screen, the calendar variant always goes to
        // main, and only the plain splash checks the ad-free flag.
        if (isReshowAd) {
            finish()
            return
        }
        if (showCalendar) {
            LaunchRouter.launchMain(this, false)
            return
        }
        if (AnalyticsHub.SettingsStore.instance().mine().isAdFree().invoke()) {
            LaunchRouter.launchMain(this, false)
        } else {
            LaunchRouter.launchNext(this, true)
        }
    }

    open fun shouldShowAd(): Boolean = true

    private fun showCalendarSplash(config: CalendarConfig) {
        ConsentHelper.requestPermission(this) { isAllowed ->
            analytics().logEvent("day_splash_show") {
                param("type", if (isAllowed) "grant" else "deny")
                param("result", if (config.isReminder) "1" else "0")
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.translate_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so that setup code run from the base class sees the intent's
        // values rather than the field defaults.
        isReshowAd = intent.getBooleanExtra("app.renratec.bind.intent.is.reshow.ad", false)
        showCalendar = intent.getBooleanExtra("app.renratec.bind.intent.is.show.calendar", true)
        super.onCreate(savedInstanceState)
        // Observation and avatar loading also happen in setupViews; the observer is registered only
        // once, while avatar loading may run twice when the calendar is shown.
        if (showCalendar) {
            observeConfig()
            updateAvatars()
        }
        // If CalendarRepository has no current value, navigation starts at once instead of waiting
        // for a config to drive the animation.
        if (shouldShowAd()) {
            if (CalendarRepository.instance().current() == null) {
                navigateNext()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared splash-showing state once this screen is destroyed.
        SplashAdActivity.showingState().value = false
    }
}
