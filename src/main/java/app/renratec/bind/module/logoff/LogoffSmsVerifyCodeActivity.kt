/*
 * Runs the SMS-code step of account logoff. On start it requests a code for the stored phone
 * number and country code and starts a resend countdown that gates taps on the hint label. When
 * CaptchaLayout reports a full code, the code is sent to SettingsStore for verification. Success
 * logs an analytics event, asks for calendar permission to delete events and shows a dialog that
 * leads to MainActivity. Failure logs and shows the message and resets the input.
 */
package app.renratec.bind.module.logoff

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import app.renratec.bind.framework.view.CaptchaLayout
import app.renratec.bind.module.main.view.activity.MainActivity
import com.jakewharton.rxbinding4.view.clicks
import base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtils
import repository.ScheduleStore as CalendarUtils
import permission.ConsentHelper as PermissionHelper
import dialogs.InputHelper
import ext.autoDispose
import ext.startActivityCompat
import hub.AnalyticsHub.SettingsStore
import dialog.LoadingHelper as LoadingDialog
import dialog.dismissDialog
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import java.util.concurrent.TimeUnit

class LogoffSmsVerifyCodeActivity : BaseActivity(), CaptchaLayout.OnInputCompleteListener {

    /**
     * Read from the SettingsStore config on first access only, through the provider object passed
     * as the lazy initializer.
     */
    private val phoneNumber: String by lazy(PhoneNumberProvider)
    private val countryCode: String by lazy(CountryCodeProvider)

    /**
     * Held so the countdown can be stopped early after a failed send and when the activity is
     * destroyed.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Cleared when the countdown subscribes and set again when it completes or a send fails; while
     * false, taps on the hint label do nothing.
     */
    private var canResend = true
    private var countdownSeconds = 59L
    override fun getLayoutId() = R.layout.activity_logoff_sms_verify

    @SuppressLint("SetTextI18n")
    override fun initView() {
        resetCaptchaInput()
        findViewById<TextView>(R.id.tvPhoneNumber).text =
            "+${countryCode} ${phoneNumber}"
        findViewById<TextView>(R.id.tvBack).clicks().subscribe {
            findViewById<CaptchaLayout>(R.id.clCaptcha).clear()
            finish()
        }.autoDispose(this)
        findViewById<CaptchaLayout>(R.id.clCaptcha).setOnInputCompleteListener(this)
        findViewById<TextView>(R.id.tvCaptchaHint).clicks().subscribe {
            if (!canResend) return@subscribe
            sendVerifyCode()
        }.autoDispose(this)
        // The first code is requested as soon as the screen is set up, so the countdown is already
        // running before the user can tap.
        sendVerifyCode()
    }

    private fun resetCaptchaInput() {
        InputHelper.attach(this)
        findViewById<CaptchaLayout>(R.id.clCaptcha).focusInput()
    }

    private fun sendVerifyCode() {
        // The countdown starts before the request, so a quick second tap is blocked even while the
        // send is still in flight.
        startCountdown()
        SettingsStore.getInstance().sendCode(phoneNumber, countryCode) { msg ->
            if (msg != null) {
                ToastUtils.show(msg)
                // A non-null message means the send failed, so the countdown is cancelled and
                // resending is allowed at once.
                resetResendState()
            }
        }
    }

    private fun resetResendState() {
        // Disposing skips doOnComplete, which is why canResend is set again below.
        countdownDisposable?.dispose()
        findViewById<TextView>(R.id.tvCaptchaHint).text = "再次发送"
        findViewById<CaptchaLayout>(R.id.clCaptcha).reset()
        canResend = true
    }

    private fun showLogoffDialog() {
        ConfirmDialog(this).apply {
            title(R.string.modify_phone_title_append)
            message(R.string.logoff_message)
            cancelable(true)
            // Confirming and cancelling both open MainActivity and finish this screen, so the user
            // never returns to the code entry.
            positiveButton(R.string.yes) {
                dismissDialog(this)
                startActivityCompat(Intent(this@LogoffSmsVerifyCodeActivity, MainActivity::class.java))
                finish()
            }
            setOnCancelListener {
                startActivityCompat(Intent(this@LogoffSmsVerifyCodeActivity, MainActivity::class.java))
                finish()
            }
        }.show()
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Ticks start immediately and then come once a second on the main thread; take(61) with
        // map(60 - it) gives the values 60, 59 and so on down to 0, then completes after about 60
        // seconds.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doOnSubscribe { canResend = false }
            .take(61L)
            .map { 60L - it }
            .doOnNext {
                countdownSeconds = it
                updateCaptchaHint(it)
            }
            .doOnComplete {
                // Called with no argument, so the label switches to the plain resend text.
                updateCaptchaHint()
                countdownSeconds = 60
                canResend = true
            }
            .subscribe()
    }

    private fun updateCaptchaHint(time: Long? = null) {
        findViewById<TextView>(R.id.tvCaptchaHint).text =
            if (time == null) "再次发送验证码"
            else buildSpannedString {
                inSpans(
                    object : ClickableSpan() {
                        // The empty override keeps ClickableSpan from applying its default link
                        // colour and underline, so the ForegroundColorSpan colour stays.
                        override fun updateDrawState(ds: TextPaint) {
                        }

                        override fun onClick(widget: View) {
                        }
                    },
                    ForegroundColorSpan(ContextCompat.getColor(this@LogoffSmsVerifyCodeActivity, R.color.colorPrimary))
                ) {
                    append("再发送")
                }
                append("${time}s")
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
    }

    override fun onInputComplete(code: String) {
        // Not cancelable, so it stays until the verify callback dismisses it.
        LoadingDialog.show(this, "验证中...", false)
        SettingsStore.getInstance().verifyCode(code) { msg ->
            LoadingDialog.dismiss()
            if (msg == null) {
                // 账号注销成功
                analytics().logEvent("logoff_click") {
                    put("result", "1")
                }
                deleteSystemCalendar(this)
                showLogoffDialog()
                findViewById<CaptchaLayout>(R.id.clCaptcha).clear()
            } else {
                analytics().logEvent("logoff_click") {
                    put("result", "0")
                    put("content", msg)
                }
                ToastUtils.show("验证失败：$msg")
                findViewById<CaptchaLayout>(R.id.clCaptcha).reset()
            }
        }
        // Runs right after the request is made, not inside the callback, so the field is emptied
        // while verification is pending.
        findViewById<CaptchaLayout>(R.id.clCaptcha).clear()
    }

    private companion object {
        private object PhoneNumberProvider : Function0<String> {
            override fun invoke(): String {
                return SettingsStore.getInstance().config.phoneNumberProvider()
            }
        }

        private object CountryCodeProvider : Function0<String> {
            override fun invoke(): String {
                return SettingsStore.getInstance().config.countryCodeProvider()
            }
        }

    }

    fun deleteSystemCalendar(activity: Activity) {
        try {
            // Calendar events are deleted only if permission is granted; any exception thrown by
            // the request call itself is swallowed, so logoff goes on either way.
            PermissionHelper.request(activity) {
                if (it) {
                    // Tied to this activity's lifecycleScope, so the deletion is cancelled if the
                    // activity is destroyed first.
                    lifecycleScope.launch(Dispatchers.Main) {
                        CalendarUtils.deleteCalendarEvents()
                    }
                }
            }
        } catch (e: Exception) {

        }
    }
}
