/*
 * Picks the first screen after launch: remote config, the screen guard, login state and the stored
 * calendar config, checked in that order, choose welcome, login, calendar or home. No route opens
 * when the guard blocks.
 */
package app.renratec.bind.module.splash

import repository.CalendarRepository
import app.renratec.bind.module.calendar.model.CalendarConfig
import g2.RemoteConfig
import feature.FeatureSwitchManager
import lock.ScreenGuard
import router.LaunchRouter
import base.BaseActivity
import state.LoginManager

class LaunchActivity : BaseActivity() {
    override fun initData() = navigateNext()

    private fun navigateNext() {
        val calendarConfig: CalendarConfig? = CalendarRepository.calendarStore().config()
        // The splash-ad flag is one-shot: clear it once it has been seen
        if (SplashAdActivity.showingState().value == true) {
            SplashAdActivity.showingState().value = false
        }
        // With the remote splash switch off, every later check is skipped and the welcome screen
        // opens.
        if (RemoteConfig.current().splashEnabled.invoke()) {
            if (!ScreenGuard.shouldBlock(this, true)) {
                if (!LoginManager.state.isLogin) {
                    LaunchRouter.openLogin(this, false)
                } else if (calendarConfig != null &&
                        calendarConfig.setTime > 0L && FeatureSwitchManager.isCalendarSplashEnabled())
                {
                    val config = CalendarRepository.calendarStore().config()!!
                    // Only a config that asks for the splash opens the calendar screen.
                    if (config.isShowSplash) {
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
