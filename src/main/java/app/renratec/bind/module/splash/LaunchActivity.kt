package app.renratec.bind.module.splash

import a3.CalendarRepository
import app.renratec.bind.module.calendar.model.CalendarConfig
import d3.AppSession
import g2.RemoteConfig
import p9.FeatureFlags
import ta.ConsentChecker
import router.LaunchRouter
import ya.BaseActivity

class LaunchActivity : BaseActivity() {
    override fun navigateNext() {
        val calendarConfig: CalendarConfig? = CalendarRepository.calendarStore().config()
        // The splash-ad flag is one-shot: clear it once it has been seen
        if (SplashAdActivity.state.adFlag.value == true) {
            SplashAdActivity.state.adFlag.value = false
        }
        // With the splash switch off in remote config, every launch goes straight to the welcome
        // screen.
        if (RemoteConfig.current().splashEnabled.invoke()) {
            // When the consent check returns true, this method opens no screen and leaves
            // navigation to that check.
            if (!ConsentChecker.check(this, true)) {
                if (AppSession.isLoggedIn()) {
                    LaunchRouter.openLogin(this, false)
                } else if (calendarConfig != null &&
                        calendarConfig.duration() > 0L && FeatureFlags.isEnabled)
                {
                    // The enclosing condition required a stored config with a positive duration,
                    // so the re-read config is asserted non-null.
                    val config = CalendarRepository.calendarStore().config()!!
                    // Only the first run opens the calendar screen.
                    if (config.isFirstRun) {
                        LaunchRouter.openCalendar(this)
                    } else {
                        LaunchRouter.openHome(this)
                    }
                } else {
                    LaunchRouter.openHome(this)
                }
            }
        } else {
            LaunchRouter.openWelcome(this)
        }
    }
}
