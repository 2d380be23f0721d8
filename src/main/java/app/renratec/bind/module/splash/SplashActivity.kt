/*
 * Gates app launch behind a privacy agreement, then picks the next screen. On every resume the
 * stored acceptance flag is checked. Without it, a dialog that cannot be cancelled is shown, and
 * its agreement text carries two clickable links. With it, navigateNext routes to main,
 * onboarding, the ad screen or the landing screen. Agreeing stores the flag and opens home, while
 * declining finishes the activity.
 */
package app.renratec.bind.module.splash

import hub.AnalyticsHub
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import app.renratec.bind.R
import com.gyf.immersionbar.ImmersionBar
import consent.ConsentStore
import splash.DeviceState
import dialogs.InputHelper
import feature.FeatureSwitchManager
import lock.ScreenGuard
import log.LogManager
import repository.CalendarRepository
import router.LaunchRouter
import startup.AppInitializer
import statusbar.StatusBarHelper
import web.WebLauncher

class SplashActivity : AppCompatActivity() {

    /**
     * Kept so showPrivacyDialog can tell whether a dialog is already on screen; it stays null
     * until the first dialog is built.
     */
    private var privacyDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so its setup is done before the activity's own creation
        // runs.
        AppInitializer.init(this)
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).also { StatusBarHelper.setup(this) }.init()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just on create, so returning to this screen either shows
        // the privacy dialog (unless it is already up) or routes onward.
        if (!CalendarRepository.store.isPrivacyAccepted) showPrivacyDialog()
        else navigateNext()
    }

    private fun navigateNext() {
        val cfg = CalendarRepository.store.getConfig()
        // 开屏启动时清除开屏模式
        if (SplashAdActivity.showingState().value == true) {
            SplashAdActivity.showingState().value = false
        }
        // When the main screen already runs, the app goes straight to main and skips the guard,
        // sign-in and ad checks.
        if (!AnalyticsHub.instance().isMainScreenInactive()) {
            LaunchRouter.openMain(this); return
        }
        // If the guard blocks, routing stops here and this activity stays open; the guard is only
        // reached when the main screen is inactive.
        if (ScreenGuard.shouldBlock(this, true)) return
        if (DeviceState.isLoggedOut()) {
            LaunchRouter.openOnboarding(this, false); return
        }
        // The ad-or-landing choice needs a config with a positive setTime and the calendar splash
        // switch turned on. For example, a config with setTime 0 goes to landing even when
        // isShowSplash is true.
        if (cfg != null && cfg.setTime > 0 && FeatureSwitchManager.isCalendarSplashEnabled()) {
            if (CalendarRepository.store.getConfig()!!.isShowSplash) {
                LaunchRouter.openAd(this)
            } else {
                LaunchRouter.openLanding(this)
            }
        } else {
            LaunchRouter.openLanding(this)
        }
    }

    private fun showPrivacyDialog() {
        // Stops repeated onResume calls from stacking a second dialog on top of the first.
        if (privacyDialog?.isShowing == true) return
        // Because it cannot be cancelled, back presses and outside taps leave it open, so the
        // agree and disagree buttons are the only way out.
        val dialog = AlertDialog.Builder(this, R.style.PrivacyDialogStyle)
            .setView(R.layout.dialog_privacy_layout)
            .setCancelable(false)
            .show().also { privacyDialog = it }
        dialog.findViewById<TextView>(R.id.tv_agreement)?.let { tv ->
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.text = buildPolicyText()
        }
        dialog.findViewById<android.view.View>(R.id.btn_agree)
            ?.setOnClickListener { v: android.view.View -> onAgreeClick(dialog, this, v) }
        dialog.findViewById<android.view.View>(R.id.btn_disagree)
            ?.setOnClickListener { v: android.view.View -> onDisagreeClick(this, v) }
    }

    private fun onAgreeClick(dialog: AlertDialog, activity: SplashActivity, v: android.view.View) {
        ConsentStore.set(false)
        // The flag is set before navigating, so if this activity resumes again it goes through
        // navigateNext instead of showing the dialog.
        CalendarRepository.store.isPrivacyAccepted = true; InputHelper.dismiss(dialog)
        LaunchRouter.openHome(activity, clearTask = false, animate = true)
    }

    private fun onDisagreeClick(activity: SplashActivity, v: android.view.View) {
        activity.finish()
    }

    private fun buildPolicyText(): CharSequence {
        // The spans below use fixed character offsets into this string resource (32 to 38 and 39
        // to 45, end exclusive), so editing the resource text means updating these offsets or the
        // links cover the wrong characters.
        val text = SpannableString(getText(R.string.splash_privacy_agreement))
        val linkColor = ResourcesCompat.getColor(resources, R.color.subject_hover, theme)

        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: android.view.View) {
                LogManager.getInstance().log("click: 《用户协议》")
                WebLauncher.open(this@SplashActivity, "http://app.example/terms/user-agreement.html")
            }
            // This removes the default underline; the ForegroundColorSpan on the same range
            // supplies the link color.
            override fun updateDrawState(ds: TextPaint) { ds.isUnderlineText = false }
        }, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(linkColor), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: android.view.View) {
                LogManager.getInstance().log("click: 《隐私政策》")
                WebLauncher.open(this@SplashActivity, "http://app.example/terms/privacy-policy.html")
            }
            override fun updateDrawState(ds: TextPaint) { ds.isUnderlineText = false }
        }, 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(linkColor), 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return text
    }
}
