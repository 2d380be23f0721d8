/*
 * Screen where the user enters an SMS code. The companion `start` sends the first code and opens
 * this screen only when the send returns null, meaning no error. Four flags carried in the intent
 * extras choose the title, which send call a resend uses, and which of four submit routes runs
 * when CaptchaLayout reports a complete code. A 60-second Rx countdown controls `canRequestSms`,
 * locking the resend hint while it runs. Each submit route shows a loading dialog, awaits a
 * SettingsStore call in `lifecycleScope`, then either clears the code on error or moves on.
 */
package app.renratec.bind.module.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import hub.AnalyticsHub
import app.renratec.bind.R
import app.renratec.bind.framework.view.CaptchaLayout
import base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import repository.CalendarRepository
import dialog.LoadingHelper as LoadingDialog
import errors.showApiError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.LaunchRouter
import toast.ToastUtils
import dialogs.InputHelper
import util.disposeOnDestroy

class LoginSmsVerifyCodeActivity : BaseActivity(), CaptchaLayout.OnInputCompleteListener {

    companion object {
        /**
         * isLogin为true时，代表登陆，否则代表注册
         */
        suspend fun start(
            context: Context, phoneNumber: String, phoneNumberRegion: String,
            isLogin: Boolean, isBoundPhone: Boolean, isVerify: Boolean, isChange: Boolean
        ) {

            withContext(Dispatchers.Main) {
                // Bind takes precedence over login, which takes precedence over reg; for example,
                // `isBoundPhone=true` with `isLogin=true` still sends "bind". `requestSmsCaptcha`
                // uses the same precedence.
                val code = if (isBoundPhone) "bind" else if (isLogin) "login" else "reg"
                // `isVerify` wins over `isChange`; the typed `sendSmsCode` runs only when both are
                // false.
                val result = if (isVerify) {
                    AnalyticsHub.SettingsStore.instance().sendVerifySmsCode(
                        phoneNumber,
                         phoneNumberRegion
                    )
                } else {
                    if (isChange) {
                        AnalyticsHub.SettingsStore.instance().sendChangeSmsCode(
                            phoneNumber,
                             phoneNumberRegion
                        )
                    } else {
                        AnalyticsHub.SettingsStore.instance().sendSmsCode(
                            phoneNumber,
                             phoneNumberRegion, code
                        )
                    }
                }

                // A null result means the send succeeded; any non-null value is shown as an API
                // error and the screen is not opened.
                if (null == result) {
                    val intent =
                        Intent().apply {
                            setClass(context, LoginSmsVerifyCodeActivity::class.java)
                            // These extra keys must match the lazy readers below, or the readers
                            // silently fall back to their defaults.
                            putExtra("param_phone_number", phoneNumber)
                            putExtra("param_phone_number_region", phoneNumberRegion)
                            putExtra("param_login_flag", isLogin)
                            putExtra("param_bound_flag", isBoundPhone)
                            putExtra("param_verify_flag", isVerify)
                            putExtra("param_change_flag", isChange)
                        }

                    context.startActivity(intent)
                    // In the verify and change flows the calling screen is finished after this one
                    // starts; with a non-Activity context the cast yields null and nothing is
                    // finished.
                    if (isChange or isVerify) {
                        val activity = (context as? Activity)
                        activity?.finish()
                    }
                } else {
                    ToastUtils.showApiError(
                        result
                    )
                }
            }
        }
    }

    /**
     * Read once from the extras; later code unwraps these with `!!`, so a launch without them
     * throws at the first submit or resend.
     */
    private val phoneNumber: String? by lazy {
        intent.getStringExtra("param_phone_number")
    }

    private val phoneNumberRegion: String? by lazy {
        intent.getStringExtra("param_phone_number_region")
    }

    private val loginFlag: Boolean by lazy {
        // Defaults to true, so an intent without this flag behaves as login.
        intent.getBooleanExtra("param_login_flag", true)
    }

    private val boundFlag: Boolean by lazy {
        intent.getBooleanExtra("param_bound_flag", false)
    }

    private val verifyFlag: Boolean by lazy {
        intent.getBooleanExtra("param_verify_flag", false)
    }

    private val changeFlag: Boolean by lazy {
        intent.getBooleanExtra("param_change_flag", false)
    }


    override fun getLayoutId(): Int = R.layout.activity_login_sms_verify_code

    @SuppressLint("CheckResult")
    override fun initViews() {
        val title = findViewById<TextView>(R.id.tvTitle)
        // Title precedence is verify, then change, then the default string, matching the order in
        // `onCodeComplete`.
        title.text = if (verifyFlag) {
            "验证当前手机号"
        } else if (changeFlag) {
            "绑定新手机号"
        } else {
            getString(R.string.title_login_sms_verify_code)
        }

        setupCaptcha()
        findViewById<ImageView>(R.id.imgNavBack).clicks()
            .subscribe {
                finish()
                tracker.logEvent("login_sms_verify_code_cancel_click")
            }.disposeOnDestroy(this)

        findViewById<CaptchaLayout>(R.id.clCaptcha).setOnInputCompleteListener(this)

        // 底部提示，倒计时 & 重发
        findViewById<TextView>(R.id.tvCaptchaHint).clicks().subscribe {
            // Taps during a running countdown are ignored, because `canRequestSms` stays false
            // from subscription until completion or reset.
            if (canRequestSms) {
                requestSmsCaptcha()
            }
        }.disposeOnDestroy(this)

        // 开始倒计时
        startCountdown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放倒计时
        countdownDisposable?.dispose()
    }

    //验证码输入完毕，填写完成，自动返回code
    override fun onCodeComplete(code: String) {
        // Route precedence is verify, change, bind, then login or registration, so the bound flag
        // has no effect when verify or change is also set.
        if (verifyFlag) {
            verifyPhoneCode(code)
        } else if (changeFlag) {
            verifyChangePhoneCode(code)
        } else if (boundFlag) {
            bindPhoneNumber(code)
        } else {
            loginWithSmsCaptcha(code)
        }

        // This runs right after the coroutine is launched, not after it finishes, because each
        // route returns as soon as `launch` does.
        findViewById<CaptchaLayout>(R.id.clCaptcha).finishInput()
    }

    private fun setupCaptcha() {
        InputHelper.setup(this)
        findViewById<CaptchaLayout>(R.id.clCaptcha).requestInput()
    }

    private fun bindPhoneNumber(code: String) = lifecycleScope.launch {
        LoadingDialog.show(
            this@LoginSmsVerifyCodeActivity,
            "绑定中...",
            false
        )

        // A null result means the bind succeeded; non-null is an error, the same convention as the
        // send calls.
        val result =
            AnalyticsHub.SettingsStore.instance().bindPhone(
                phoneNumber!!,
                phoneNumberRegion!!, code
            )

        // The dialog is dismissed before branching, so it closes on both outcomes.
        LoadingDialog.dismiss()

        if (result != null) {
            ToastUtils.showApiError(result)
            findViewById<CaptchaLayout>(R.id.clCaptcha).clearCode()
        } else {
            LaunchRouter.navigateToMain(this@LoginSmsVerifyCodeActivity, true)
        }
    }

    private fun loginWithSmsCaptcha(smsCode: String) = lifecycleScope.launch {
        LoadingDialog.show(
            this@LoginSmsVerifyCodeActivity,
            "${if (loginFlag) "登录" else "注册"}中...",
            false
        )

        // Unlike the other calls, this result carries `isSuccess`, `isNewUser` and `message`
        // instead of being null on success.
        val result =
            AnalyticsHub.SettingsStore.instance().loginWithSmsCode(
                phoneNumber!!,
                phoneNumberRegion!!, smsCode
            )

        // Logged for both outcomes; `action_type` follows the server's `isNewUser`, not
        // `loginFlag`.
        tracker.logEvent("login_sms_verify_code_login") {
            this.addParam("action_result", if (result.isSuccess) "1" else "0")
            this.addParam("action_type", if (result.isNewUser) "registration" else "login")
            this.addParam("phone_num", phoneNumber!!)
            this.addParam("phone_num_region", phoneNumberRegion!!)
        }

        LoadingDialog.dismiss()

        if (result.isSuccess) {
            tracker.logEvent("login_success") {
                this.addParam("phone_num", phoneNumber!!)
                this.addParam("phone_num_region", phoneNumberRegion!!)
                this.addParam("is_new_user", if (result.isNewUser) "1" else "0")
            }
            LaunchRouter.navigateToMain(this@LoginSmsVerifyCodeActivity, true)
        } else {
            // The message prefix follows `loginFlag`, so a failed call shows "登录" or "注册"
            // according to how the screen was launched.
            ToastUtils.showError(
                "${if (!loginFlag) "注册" else "登录"}失败: ${result.message}"
            )
            findViewById<CaptchaLayout>(R.id.clCaptcha).clearCode()
        }
    }

    private fun requestSmsCaptcha() = lifecycleScope.launch {
        // The countdown restarts before the send, so the hint locks immediately and further taps
        // are ignored while the request is pending.
        startCountdown()

        tracker.logEvent("login_send_sms_verify_code") {
            this.addParam("phone_num", phoneNumber!!)
            this.addParam("phone_num_region", phoneNumberRegion!!)
            // `is_retry` is always "1" here, since this path runs only from a tap on the resend
            // hint.
            this.addParam("is_retry", "1")
        }

        val result = if (verifyFlag) {
            AnalyticsHub.SettingsStore.instance().sendVerifySmsCode(
                phoneNumber!!,
                phoneNumberRegion!!
            )
        } else {
            if (changeFlag) {
                AnalyticsHub.SettingsStore.instance().sendChangeSmsCode(
                    phoneNumber!!, phoneNumberRegion!!
                )
            } else {
                val type = if (boundFlag) "bind" else if (loginFlag) "login" else "reg"
                AnalyticsHub.SettingsStore.instance().sendSmsCode(
                    phoneNumber!!, phoneNumberRegion!!, type
                )
            }
        }

        // On a failed resend the countdown is cancelled and resend re-enabled, so the user can
        // retry without waiting the full minute.
        if (null != result) {
            ToastUtils.showApiError(result)
            resetCountdown()
        }
    }

    private var canRequestSms = true
    private var countdownDisposable: Disposable? = null
    /**
     * Disposing stops the stream without calling `doOnComplete`, so this method restores the hint
     * text and the flag itself, and also clears any typed code.
     */
    private fun resetCountdown() {
        countdownDisposable?.dispose()
        findViewById<TextView>(R.id.tvCaptchaHint).text = "再次发送"
        findViewById<CaptchaLayout>(R.id.clCaptcha).clearCode()
        canRequestSms = true
    }

    /**
     * Holds the last remaining-seconds value emitted by the countdown.
     */
    private var countdownSeconds = 59L
    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // `interval` with zero initial delay emits 0, 1, 2… on the main thread. `take(61)` with
        // `60 - it` yields 60 down to 0, so "(60)s" shows at once and the stream completes right
        // after "(0)s", about 60 seconds later.
        countdownDisposable =
            Observable.interval(
                0,
                1, TimeUnit.SECONDS,
                AndroidSchedulers.mainThread()
            ).doOnSubscribe {
                // Set at subscription, before the first tick, so the lock is in place immediately.
                canRequestSms = false
            }.take(60 + 1).map { 60L - it }
                .doOnNext {
                    countdownSeconds = it
                    val text = "再次发送($it)s";
                    val tvCaptchaHint = findViewById<TextView>(R.id.tvCaptchaHint)
                    tvCaptchaHint.text = text
                }.doOnComplete {
                    val tvCaptchaHint = findViewById<TextView>(R.id.tvCaptchaHint)
                    tvCaptchaHint.text = "再次发送"
                    countdownSeconds = 60L
                    canRequestSms = true
                }.subscribe()
    }

    /**
     * 验证当前手机号
     */
    private fun verifyPhoneCode(smsCode: String) {
        lifecycleScope.launch {
            LoadingDialog.show(this@LoginSmsVerifyCodeActivity
                ,"验证中...",false)

            // A null result means the current number was verified; non-null is an error shown to
            // the user.
            val result =
                AnalyticsHub.SettingsStore.instance().verifyPhoneCode(
                    phoneNumber!!, phoneNumberRegion!!,
                    smsCode = smsCode
                )

            LoadingDialog.dismiss()

            //如果result不为空，则验证失败
            if (result != null) {
                ToastUtils.showApiError(result)
                findViewById<CaptchaLayout>(R.id.clCaptcha).clearCode()
            } else {
                // The verified code is stored before opening the number-entry screen in change
                // mode; this screen then finishes.
                CalendarRepository.get().setVerifyCode(smsCode)
                LoginPhoneNumberActivity.start(
                    this@LoginSmsVerifyCodeActivity,
                    loginFlag = false,
                    changeFlag = true
                )
                finish()
            }
        }
    }

    private fun verifyChangePhoneCode(smsCode: String) {
        lifecycleScope.launch {
            LoadingDialog.show(this@LoginSmsVerifyCodeActivity
                ,"换绑中...",false)

            // Follows the same null-means-success convention as the other SettingsStore calls.
            val result = AnalyticsHub.SettingsStore.instance().verifyChangePhoneCode(
                phoneNumber!!,
                phoneNumberRegion!!,
                smsCode = smsCode
            )


            LoadingDialog.dismiss()

            if (result != null) {
                ToastUtils.showApiError(
                    result
                )
                findViewById<CaptchaLayout>(R.id.clCaptcha).clearCode()
            } else {
                // On success only a toast is shown and this screen finishes; no navigation to the
                // main screen happens here.
                ToastUtils.showSuccess("换绑成功.")
                finish()
            }
        }
    }
}
