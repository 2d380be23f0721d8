package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import logging.AppLogger
import push.MessageClickHandler

/**
 * The start-up routes of the View generation: splash → landing (LaunchActivity) → login, calendar
 * splash, ad splash or the main screen. Every route leaves the calling screen; `clearTask` opens the
 * target as the root of a new task (after login, nothing is left to go back to).
 */
object LaunchRouter {
    const val MAIN = "app.renratec.bind.module.main.view.activity.MainActivity"
    const val LANDING = "app.renratec.bind.module.splash.LaunchActivity"
    const val AD = "app.renratec.bind.module.splash.SplashAdActivity"
    const val CALENDAR = "app.renratec.bind.module.calendar.SplashCalendarActivity"
    const val LOGIN = "app.renratec.bind.module.login.LoginEntryActivity"
    const val INVITE = "app.renratec.bind.module.bind_lover.InviteLoverActivity"
    private const val EXTRA_SHOW_CALENDAR = "app.renratec.bind.intent.is.show.calendar"

    fun openMain(activity: Activity) = open(activity, MAIN)

    fun openHome(activity: Activity, clearTask: Boolean = false, animate: Boolean = true) {
        open(activity, MAIN, clearTask = clearTask)
        if (!animate) activity.overridePendingTransition(0, 0)
    }

    fun launchMain(activity: Activity, clearTask: Boolean = false) = open(activity, MAIN, clearTask)

    fun startHome(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun launch(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun navigate(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun navigateToMain(activity: Activity, clearTask: Boolean) = open(activity, MAIN, clearTask)

    fun openLanding(activity: Activity) = open(activity, LANDING)

    /** The ad splash shows its operating position, not the days-together calendar (SplashCalendarActivity's layout switch). */
    fun openAd(activity: Activity) = open(activity, AD, extras = Intent().putExtra(EXTRA_SHOW_CALENDAR, false))

    fun launchNext(activity: Activity, clearTask: Boolean) =
        open(activity, AD, clearTask, Intent().putExtra(EXTRA_SHOW_CALENDAR, false))

    fun openCalendar(activity: Activity) = open(activity, CALENDAR)

    fun launchCalendar(activity: Activity) = open(activity, CALENDAR)

    fun openLogin(activity: Activity, clearTask: Boolean) = open(activity, LOGIN, clearTask)

    fun toLogin(context: Context, clearTask: Boolean) = open(context as Activity, LOGIN, clearTask)

    fun openOnboarding(activity: Activity, clearTask: Boolean) = open(activity, LOGIN, clearTask)

    fun openWelcome(activity: Activity) = open(activity, LOGIN)

    /** Opens the pairing invitation over the calling screen, with the bind code of a link (InviteLoverActivity.ARG_BIND_CODE). */
    fun openInvite(activity: Activity, code: String) {
        activity.startActivity(Intent().setClassName(activity, INVITE).putExtra("bind_code", code))
    }

    /**
     * A new intent for a running screen: a tapped push message (MessageClickHandler's extra) is
     * taken out of it and logged, so it is handled once.
     */
    fun handle(activity: Activity, intent: Intent) {
        val message = intent.getStringExtra(MessageClickHandler.MSG_CLICK_EXTRA) ?: return
        intent.removeExtra(MessageClickHandler.MSG_CLICK_EXTRA)
        AppLogger.log("${activity.javaClass.simpleName}: push message opened", message)
    }

    private fun open(activity: Activity, target: String, clearTask: Boolean = false, extras: Intent? = null) {
        val intent = Intent().setClassName(activity, target)
        extras?.let { intent.putExtras(it) }
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
