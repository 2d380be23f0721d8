package router

import android.app.Activity
import android.content.Intent

/**
 * The start-up routes of the View generation: splash → landing (LaunchActivity) → login, calendar
 * splash, ad splash or the main screen. Every route leaves the calling screen; `clearTask` opens the
 * target as the root of a new task (after login, nothing is left to go back to).
 * Imported as `routing.LaunchRouter`, `rb.LaunchRouter` and `ya.ActivityRouter` before.
 */
object LaunchRouter {
    const val MAIN = "app.renratec.bind.module.main.view.activity.MainActivity"
    const val LANDING = "app.renratec.bind.module.splash.LaunchActivity"
    const val AD = "app.renratec.bind.module.splash.SplashAdActivity"
    const val CALENDAR = "app.renratec.bind.module.calendar.SplashCalendarActivity"
    const val LOGIN = "app.renratec.bind.module.login.LoginEntryActivity"

    fun openMain(activity: Activity) = open(activity, MAIN)

    fun openHome(activity: Activity, clearTop: Boolean = false, animate: Boolean = true) {
        open(activity, MAIN, clearTask = clearTop)
        if (!animate) activity.overridePendingTransition(0, 0)
    }

    fun launchMain(activity: Activity, clearTask: Boolean = false) = open(activity, MAIN, clearTask)

    fun startHome(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun launch(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun navigate(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun navigateToMain(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun openLanding(activity: Activity) = open(activity, LANDING)

    fun openAd(activity: Activity) = open(activity, AD)

    fun launchNext(activity: Activity, clearTask: Boolean) = open(activity, AD, clearTask)

    fun openCalendar(activity: Activity) = open(activity, CALENDAR)

    fun launchCalendar(activity: Activity) = open(activity, CALENDAR)

    fun openLogin(activity: Activity, clearTask: Boolean) = open(activity, LOGIN, clearTask)

    fun openOnboarding(activity: Activity, clearTask: Boolean) = open(activity, LOGIN, clearTask)

    fun openWelcome(activity: Activity) = open(activity, LOGIN)

    private fun open(activity: Activity, target: String, clearTask: Boolean = false) {
        val intent = Intent().setClassName(activity, target)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
