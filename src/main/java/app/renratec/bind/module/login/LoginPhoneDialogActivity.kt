/*
 * Shows a dialog-styled screen where the user enters a phone number and an SMS code to log in,
 * register or bind a phone, with the mode chosen by intent flags that are read lazily. Text
 * watchers call isFormValid after each edit. It sets canResendCaptcha and recolors the send and
 * submit controls. The send control starts a 60-second RxJava countdown and requests a code, and
 * the submit control routes to binding or SMS login. phoneNumber and regionCode are copied from
 * the views on each click and then read by the coroutines that call the backend. Closing either
 * finishes directly or, in bind mode, first asks the server whether closing is allowed.
 */
package app.renratec.bind.module.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import app.renratec.bind.R
import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean
import app.renratec.bind.framework.view.roundLayout.widget.GeneralRoundLinearLayout
import app.renratec.bind.module.login.bean.BindCloseBtnStatus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import account.AnalyticsHub
import analytics.Analytics
import api.BindApi
import coroutine.Coroutines
import databinding.DialogLoginPhoneNumberBinding
import filecache.FileCache
import picker.InputHelper
import regioncache.PhoneRegionCache
import router.LaunchRouter
import statusbar.StatusBarHelper
import textwatch.TextChangeBinder
import tips.Tips
import toast.ToastUtils
import tracking.reportTracker
import ui.LoadingDialog
import ui.bindKeyboardOffset
import ui.hideKeyboard
import util.dp2px
import util.jump
import util.setVisible

/**
 * 手机号登录 / 注册 / 绑定弹窗
 */
class LoginPhoneDialogActivity : AppCompatActivity() {

    companion object {
        private const val PARAM_LOGIN_FLAG = "param_login_flag"
        private const val PARAM_BOUND_FLAG = "param_bound_flag"
        private const val PARAM_BACKGROUND_FLAG = "param_background_flag"
        /**
         * The length rule applies only when regionCode is "86". Other regions only need a
         * non-blank number.
         */
        private const val MOBILE_NUM_LENGTH = 11

        /**
         * Packs the three flags into the intent. If an extra is absent, the activity reads
         * login=true, bound=false and background=false.
         */
        fun start(context: Context, isLogin: Boolean, isBound:Boolean,isBackground:Boolean) {
            val intent = Intent()
            intent.setClass(context, LoginPhoneDialogActivity::class.java)
            intent.putExtra(LoginPhoneDialogActivity.PARAM_LOGIN_FLAG, isLogin)
            intent.putExtra(LoginPhoneDialogActivity.PARAM_BOUND_FLAG, isBound)
            intent.putExtra(LoginPhoneDialogActivity.PARAM_BACKGROUND_FLAG, isBackground)
            context.jump(intent)
        }
    }

    /**
     * Lazy so the extras are read on first use, once the activity has its intent.
     */
    private val loginFlag by lazy { intent.getBooleanExtra(PARAM_LOGIN_FLAG, true) }
    private val boundFlag by lazy { intent.getBooleanExtra(PARAM_BOUND_FLAG, false) }
    private val backgroundFlag by lazy { intent.getBooleanExtra(PARAM_BACKGROUND_FLAG, false) }


    private lateinit var binding: DialogLoginPhoneNumberBinding
    private var phoneNumber = ""
    /**
     * Holds the digits without the plus sign. The value "86" turns on the 11-digit trim in
     * afterTextChanged and the length checks in isFormValid.
     */
    private var regionCode = "86"

    /**
     * Mirrors the remaining seconds emitted by startCountdown and is set back to 60 when the
     * countdown completes.
     */
    private var countdownSeconds = 59L
    private var countdownDisposable: Disposable? = null

    /**
     * canResendCaptcha gates the send click. isCountingDown stops isFormValid from re-enabling
     * send while a countdown runs.
     */
    private var canResendCaptcha = false
    private var isCountingDown = false
    /**
     * onResume skips repositioning the dialog on the first call and repositions it on every later
     * resume.
     */
    private var firstResume = true

    private fun isBound() = boundFlag

    private fun isLoginFlag() = loginFlag

    /**
     * Returns the full real display height when StatusBarHelper reports no navigation bar, and
     * otherwise the usable height, which excludes it. Callers subtract cl_login's height from this
     * to pin the panel to the bottom edge.
     */
    private fun computeScreenHeight(): Int {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val screenSize = Point()
        val realSize = Point()
        display.getSize(screenSize)
        display.getRealSize(realSize)
        return if (!StatusBarHelper.isNavigationBarShown(this)) {
            realSize.y
        } else {
            screenSize.y
        }
    }

    private fun setupViews() {
        //设置hint
        val phoneHint: SpannableString = SpannableString("请输入手机号")
        // Passing true makes 13 a dip size, so the hint draws at 13dp across its whole text.
        val phoneHintSize: AbsoluteSizeSpan = AbsoluteSizeSpan(13, true)
        phoneHint.setSpan(phoneHintSize, 0, phoneHint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.etPhoneNumber).hint = SpannableString(phoneHint)

        val captchaHint: SpannableString = SpannableString("请输入验证码")
        val captchaHintSize: AbsoluteSizeSpan = AbsoluteSizeSpan(13, true)
        captchaHint.setSpan(captchaHintSize, 0, phoneHint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.etCaptcha).hint = SpannableString(captchaHint)


        // The bound flag wins over the login flag: bound=true shows the bind wording whatever
        // loginFlag is.
        findViewById<TextView>(R.id.tvTitle).text = if (isBound()) "手机号绑定" else if(isLoginFlag()) "手机号登录" else "手机号注册"


        findViewById<TextView>(R.id.tvloginPhone).text = if(isBound()) "立即绑定" else if(isLoginFlag()) "立即登录" else "立即注册"


        findViewById<EditText>(R.id.etPhoneNumber).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val end = findViewById<EditText>(R.id.etPhoneNumber).selectionEnd
                // For region 86, longer input is cut back to 11 characters. For example, pasting
                // 13 digits deletes indices 11 to 13, writes the text back and puts the cursor at
                // 11. The setText call re-enters this watcher, but the length is then 11, so
                // nothing more is trimmed.
                if(regionCode == "86" && (editable?.length ?: 0) > MOBILE_NUM_LENGTH) {
                    editable?.delete(MOBILE_NUM_LENGTH, editable.length)
                    findViewById<EditText>(R.id.etPhoneNumber).setText(editable)
                    findViewById<EditText>(R.id.etPhoneNumber).setSelection(MOBILE_NUM_LENGTH)
                }
                // Called on every edit so the send and submit colors follow the text.
                isFormValid()

                Analytics.trackMethod("loginvc_method", "click",
                    "action" to "phoneNumTef")
            }
        })
        // Logs the current region each time the number field loses focus.
        findViewById<EditText>(R.id.etPhoneNumber).setOnFocusChangeListener(OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                Analytics.track("login_sms_phone_input", "click",
                    "zone" to regionCode)
            }
        })

        val etCaptcha = findViewById<EditText>(R.id.etCaptcha)
        TextChangeBinder.onTextChanged(etCaptcha) {
            Analytics.trackMethod("loginvc_method", "click",
                "action" to "verificationCodeTef")
            isFormValid()
        }
        // The background flag picks a fully transparent root or a black scrim at alpha 0x80, which
        // is about half opacity.
        if(backgroundFlag){
            findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(Color.parseColor("#00000000"))
        }else{
            findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(Color.parseColor("#80000000"))
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            onCloseClick()
            reportTracker(this).logEvent("login_phone_cancel_click")
        }
        findViewById<ImageView>(R.id.ivPhoneNumCancel).setOnClickListener {
            findViewById<EditText>(R.id.etPhoneNumber).setText("")
        }
        findViewById<TextView>(R.id.tvRegionNum).setOnClickListener {
            loadRegionList()
        }
        findViewById<TextView>(R.id.tvCaptcha).setOnClickListener {
            // Ignores taps until isFormValid or the countdown end has enabled sending.
            if (!canResendCaptcha) {
                return@setOnClickListener
            }
            phoneNumber = findViewById<EditText>(R.id.etPhoneNumber).text.toString()
            // Strips the plus sign from the label, so "+852" becomes "852". requestSmsCaptcha then
            // reads these fields.
            regionCode = findViewById<TextView>(R.id.tvRegionNum).text.replace("\\+".toRegex(),"")
            reportTracker(this).logEvent("login_send_sms_verify_code") {
                put("phone_num", phoneNumber)
                put("is_retry", "0")
            }
            reportTracker(this).logEvent("login_phone_next_click") {
                put("phone_num", phoneNumber)
                put("is_phone_num_correctly", "1")
            }
            Analytics.track("login_sms_code_send_btn", "click")
            requestSmsCaptcha()
        }

        findViewById<GeneralRoundLinearLayout>(R.id.btnLoginPhone).setOnClickListener {
            Analytics.track(if(isBound())"bind_phone_sms_submit_btn" else "login_sms_submit_btn", "click")
            // Captures the number and region before validation, so the coroutine started by
            // submitCaptcha sends the values shown at tap time.
            phoneNumber = findViewById<EditText>(R.id.etPhoneNumber).text.toString()
            regionCode = findViewById<TextView>(R.id.tvRegionNum).text.replace("\\+".toRegex(),"")
            val verifyCaptcha = findViewById<EditText>(R.id.etCaptcha).text.toString()
            // isFormValid both checks the input and repaints the button, so a rejected tap still
            // leaves the colors up to date.
            if (!isFormValid()) {
                return@setOnClickListener
            }
            submitCaptcha(verifyCaptcha)
        }
    }

    /**
     * Recomputes visibility of the clear icon, whether sending is allowed, and whether the form
     * can be submitted, all from the current text and regionCode. For example, region 86 with 11
     * digits and code "1234" returns true, while code "123" returns false.
     */
    private fun isFormValid(): Boolean {
        val mobileStr = findViewById<EditText>(R.id.etPhoneNumber).text
        val verifyCodeStr = findViewById<EditText>(R.id.etCaptcha).text
        findViewById<ImageView>(R.id.ivPhoneNumCancel).setVisible(!mobileStr.isBlank())

        // Sending is allowed for a non-blank number that is either 11 characters long or outside
        // region 86, and only while no countdown is running.
        if ((!mobileStr.isBlank() && (mobileStr.length == MOBILE_NUM_LENGTH || regionCode != "86")) && !isCountingDown) {
            canResendCaptcha = true
            findViewById<TextView>(R.id.tvCaptcha).setTextColor(Color.parseColor("#FF2EDBFF"))
        } else {
            canResendCaptcha = false
            findViewById<TextView>(R.id.tvCaptcha).setTextColor(Color.parseColor("#FFBABABA"))
        }
        // Outside region 86, any non-blank number and code pass.
        return if(regionCode != "86" && !mobileStr.isBlank() && !verifyCodeStr.isBlank()){
            findViewById<GeneralRoundLinearLayout>(R.id.btnLoginPhone).setBackgroundColor(Color.parseColor("#FF36E5FF"))
            true
        }else if (mobileStr.length == MOBILE_NUM_LENGTH && verifyCodeStr.length == 4) {
            findViewById<GeneralRoundLinearLayout>(R.id.btnLoginPhone).setBackgroundColor(Color.parseColor("#FF36E5FF"))
            true
        } else {
            findViewById<GeneralRoundLinearLayout>(R.id.btnLoginPhone).setBackgroundColor(Color.parseColor("#FFE3E3E3"))
            false
        }
    }

    /**
     * The empty override makes the back button do nothing, so the cancel icon is the only way out.
     */
    override fun onBackPressed() {}

    private fun onCloseClick() {
        Analytics.trackMethod("loginvc_method", "click",
            "action" to "closeMethod")
        // In bind mode the server decides. If canClose is true the dialog moves on through
        // closeDialog, otherwise the server's message is shown. A null status does nothing, so the
        // dialog stays open.
        if (isBound()) {
            Coroutines.appScope().launch(Dispatchers.Main){
                val status: BindCloseBtnStatus? = BindApi.getCloseBtnStatus()
                if (status != null) {
                    if (status.canClose) {
                        this@LoginPhoneDialogActivity.closeDialog()
                    } else {
                        Tips.show(status.message)
                    }
                }
            }
        } else {
            // Hides the keyboard first, then finishes after a 200 ms delay posted on the cancel
            // icon's view.
            hideKeyboard()
            findViewById<ImageView>(R.id.ivCancel).postDelayed({
                finish()
                overridePendingTransition(2130772006, 2130772018)
            }, 200)
        }
    }

    /**
     * 收起键盘，延迟后进入下一页面
     */
    private fun closeDialog() {
        hideKeyboard()
        findViewById<ImageView>(R.id.ivCancel).postDelayed({
            // Runs 200 ms after hiding the keyboard. Both the bind path and a successful login end
            // here.
            LaunchRouter.navigate(this, true)
        }, 200)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // interval(0, 1s) emits 0, 1, 2 and so on. take(61) stops after 60 is emitted, and the map
        // 60-it turns these into 60 down to 0. The label therefore counts 60 to 0 over about 60
        // seconds before completing. doOnSubscribe disables sending at once, before the first
        // tick.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doOnSubscribe{
                isCountingDown = true
                canResendCaptcha = false
                findViewById<TextView>(R.id.tvCaptcha)?.setTextColor(Color.parseColor("#ffbababa"))
            }
            .take(60+1L)
            .map {
                60L-it
            }
            .doOnNext {
                countdownSeconds = it
                findViewById<TextView>(R.id.tvCaptcha)?.text = "重新发送(${it})s"
            }
            .doOnComplete {
                // Completion re-enables sending and clears isCountingDown, which lets isFormValid
                // manage the send state again.
                findViewById<TextView>(R.id.tvCaptcha)?.setTextColor(Color.parseColor("#FF2EDBFF"))
                findViewById<TextView>(R.id.tvCaptcha)?.text = "重新发送"
                countdownSeconds = 60L
                canResendCaptcha = true
                isCountingDown = false
                Analytics.trackMethod("loginvc_method", "click",
                    "action" to "_resetRefreshButton")
            }
            .subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(2130772018, 2130772007)
        binding = DataBindingUtil.setContentView(this, 2131558565)
        binding.lifecycleOwner = this

        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        // When the status bar height is reported as zero or less, the window is drawn edge to edge
        // with transparent system bars.
        if (statusBarHeight <= 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        setupViews()
        bindClickListeners()
        bindKeyboardOffset(findViewById<GeneralRoundLinearLayout>(R.id.btnLoginPhone), binding.contentView, null, dp2px(28f).toInt())

        Analytics.trackMethod("loginvc_method", "click",
            "action" to "showPhoneLoginViewNotification")
    }

    override fun onDestroy() {
        // Disposing stops the interval, so no later tick or completion touches this activity's
        // views.
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Later resumes set y = screen height minus panel height. For example, 2340 - 900 = 1440
        // puts the panel's bottom on the screen's bottom.
        if (!firstResume) {
            findViewById<ConstraintLayout>(R.id.cl_login).y = (computeScreenHeight() - findViewById<ConstraintLayout>(R.id.cl_login).height).toFloat()
        }
        firstResume = false
        Analytics.track("login_sms_page_show", "show")
    }

    /**
     * 获取国家区号列表
     */
    private fun loadRegionList() {
        Analytics.trackMethod("loginvc_method", "click",
            "action" to "areaCodeBtnClick")
        LoadingDialog.showMessage(this, "加载中...")
        // If the cache file exists, the list is loaded from it. Otherwise it is downloaded, saved
        // and parsed. The loading dialog is dismissed on both paths. A null body shows a toast and
        // opens no picker.
        if (!FileCache.exists("cache_phone_number_region.json")) {
            PhoneRegionCache.download { body: String? ->
                LoadingDialog.dismiss()
                if (body == null) {
                    ToastUtils.show("加载区号信息失败")
                    return@download
                }
                PhoneRegionCache.save(body)
                applyRegionList(PhoneRegionCache.parse(body))
            }
        } else {
            LoadingDialog.dismiss()
            applyRegionList(PhoneRegionCache.load())
        }
    }

    /**
     * Passes the list to the picker as it is, including when it is null.
     */
    private fun applyRegionList(list: List<PhoneNumberRegionBean>?) {
        //弹出区号选择
        InputHelper(object : InputHelper.Callback {
            override fun onRegionSelected(region: String) {
                if (!region.isBlank()) {
                    findViewById<TextView>(R.id.tvRegionNum).text = region
                    val code = region.replace("\\+".toRegex(),"")
                    // Clears the number only when the region actually changes, since the length
                    // rule depends on the region.
                    if(code != regionCode){
                        findViewById<EditText>(R.id.etPhoneNumber).setText("")
                    }
                    regionCode = code

                    // Skipped during a countdown so that sending stays disabled until the
                    // countdown ends.
                    if(!isCountingDown){
                        this@LoginPhoneDialogActivity.isFormValid()
                    }
                }
                // Re-pins the panel to the bottom the same way onResume does, whether or not a
                // region was chosen.
                findViewById<ConstraintLayout>(R.id.cl_login).y = (this@LoginPhoneDialogActivity.computeScreenHeight() - findViewById<ConstraintLayout>(R.id.cl_login).height).toFloat()
            }
        }, list
        ).show(supportFragmentManager, null)
    }

    /**
     * 请求验证码
     */
    private fun requestSmsCaptcha() = Coroutines.appScope().launch {
        // The countdown starts before the request, so sending is already disabled while the call
        // is in flight.
        startCountdown()

        reportTracker(this@LoginPhoneDialogActivity).logEvent("login_send_sms_verify_code") {
            put("phone_num", phoneNumber)
            put("phone_num_region", regionCode)
            put("is_retry", "1")
        }

        // The usage string sent to the server follows the same precedence as the title: bind, then
        // login, then registration.
        val usage = if (isBound()) "bind" else if (isLoginFlag()) "login" else "reg"
        val result = AnalyticsHub.get().sendSmsCode(
            phoneNumber,
            regionCode,
            usage,
        )
        // A non-null result is treated as a failure: its message is shown and the countdown is
        // cancelled.
        if (result != null) {
            ToastUtils.show(result.message)
            this@LoginPhoneDialogActivity.resetCaptchaButton()
        }
    }

    /**
     * 重置验证码按钮
     */
    private fun resetCaptchaButton() {
        // Disposing stops the interval without running doOnComplete, so this method sets the flags
        // itself.
        countdownDisposable?.dispose()
        findViewById<TextView>(R.id.tvCaptcha).text = "再次发送"
        canResendCaptcha = true
        isCountingDown = false
    }

    /**
     * Bind mode goes to bindPhoneNumber. Login and registration both use loginWithSmsCaptcha.
     */
    private fun submitCaptcha(code: String) {
        if (isBound()) {
            bindPhoneNumber(code)
        } else {
            loginWithSmsCaptcha(code)
        }
    }
    /**
     * 绑定手机号
     */
    private fun bindPhoneNumber(code: String) = Coroutines.appScope().launch {
        LoadingDialog.showLoading(this@LoginPhoneDialogActivity, "绑定中...", false)
        val result = AnalyticsHub.get().bindPhone(
            phoneNumber,
            regionCode,
            code
        )
        LoadingDialog.dismiss()
        // Here a non-null result means failure and keeps the dialog open. Only a null result moves
        // on.
        if (result != null) {
            ToastUtils.show(result.message)
            return@launch
        }
        this@LoginPhoneDialogActivity.closeDialog()
    }
    /**
     * 验证码登录
     */
    private fun loginWithSmsCaptcha(code: String) = Coroutines.appScope().launch {
        LoadingDialog.showLoading(this@LoginPhoneDialogActivity, "${if (isLoginFlag()) "登录" else "注册"}中...", false)
        val result = AnalyticsHub.get().loginBySms(
            phoneNumber,
            regionCode,
            code
        )
        // Logs the outcome before the result is checked. isNewUser, not loginFlag, decides whether
        // the action is logged as registration or login.
        reportTracker(this@LoginPhoneDialogActivity).logEvent("login_sms_verify_code_login") {
            put("action_result", if (result.success) "1" else "0")
            put("action_type", if (result.isNewUser) "registration" else "login")
            put("phone_num", phoneNumber)
            put("phone_num_region", regionCode)
        }
        LoadingDialog.dismiss()
        // On failure the server message is shown and the dialog stays open, so the user can retry
        // with the same fields.
        if (!result.success) {
            ToastUtils.show(result.message)
            return@launch
        }
        reportTracker(this@LoginPhoneDialogActivity).logEvent("login_success") {
            put("phone_num", phoneNumber)
            put("phone_num_region", regionCode)
            put("is_new_user", if (result.isNewUser) "1" else "0")
        }
        this@LoginPhoneDialogActivity.closeDialog()
    }
}
