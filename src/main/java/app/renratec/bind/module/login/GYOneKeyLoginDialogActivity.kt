/*
 * Shows a bottom-sheet activity for one-tap phone login or binding, configured by three intent
 * extras that start() writes and lazy fields read back. initViews fills the texts from
 * OneKeyLoginHelper and wires the buttons. The one-tap button and the other-number button both
 * require the policy checkbox to be ticked; if it is not, the agreement dialog opens first.
 * Confirming the dialog ticks the box and reruns the action that opened it. When the pre-login
 * result is invalid, or the user picks another number, this activity closes and
 * LoginPhoneDialogActivity opens.
 */
package app.renratec.bind.module.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import app.renratec.bind.R

import analytics.Analytics

import databinding.DialogLoginNormalOneKeyBinding

import dialog.CommonDialog

import dialogext.bindLayout
import dialogext.getLayoutView

import event.observeEvent
import event.postEvent

import kotlinx.android.synthetic.main.dialog_login_normal_one_key.*

import onekeylogin.OneKeyLoginHelper

import statusbar.StatusBarHelper

import ui.DialogStyle
import ui.syncWithActivity

import utils.DensityUtils
import utils.launchActivity

class GYOneKeyLoginDialogActivity : AppCompatActivity() {
    private lateinit var binding: DialogLoginNormalOneKeyBinding
    private val loginHelper = OneKeyLoginHelper()
    /**
     * Lets onResume skip repositioning the sheet on the first resume, so only later resumes pin it
     * to the bottom of the screen.
     */
    private var firstResume: Boolean = true
    //true:登录 false:绑定
    private val oneKeyLoginFlag by lazy {
        // Is read once, on first access; if the extra is missing it defaults to true, which
        // selects the login texts and analytics keys over the binding ones.
        intent.getBooleanExtra(
            PARAM_ONE_KEY_LOGIN_FLAG,
            true
        )
    }

    private fun getOneKeyLoginFlag(): Boolean {
        return oneKeyLoginFlag
    }

    private val oneKeyTypeFlag by lazy {
        // Can be null if the extra is missing, but onLoginClick asserts it with !!, so callers
        // must launch through start(), which always supplies a non-null string.
        intent.getStringExtra(
            PARAM_ONE_KEY_TYPE_FLAG
        )
    }
    private fun getOneKeyTypeFlag(): String? {
        return oneKeyTypeFlag
    }

    private val checkedFlag by lazy {
        // Defaults to false, leaving the policy checkbox unticked unless the caller passed true.
        intent.getBooleanExtra(PARAM_ONE_KEY_CHECKED_FLAG, false)
    }

    private fun getCheckedFlag(): Boolean {
        return checkedFlag
    }

    companion object {
        private const val PARAM_ONE_KEY_LOGIN_FLAG = "param_one_key_login_flag"
        private const val PARAM_ONE_KEY_TYPE_FLAG = "param_one_key_type_flag"
        private const val PARAM_ONE_KEY_CHECKED_FLAG = "param_one_key_checked_flag"

        /**
         * Packs the three arguments under the keys that the lazy fields above read back.
         */
        fun start(
            context: Context,
            loginFlag: Boolean,
            typeStr: String,
            checkedFlag: Boolean
        ) {
            val intent = Intent()
            intent.setClass(context, GYOneKeyLoginDialogActivity::class.java)
            intent.putExtra(PARAM_ONE_KEY_LOGIN_FLAG, loginFlag)
            intent.putExtra(PARAM_ONE_KEY_TYPE_FLAG, typeStr)
            intent.putExtra(PARAM_ONE_KEY_CHECKED_FLAG, checkedFlag)
            context.launchActivity(intent)
        }
    }

    //获取屏幕高度，有导航栏时取可用高度
    private fun getScreenHeight(): Int {
        // With a navigation bar, getSize gives the usable height, excluding the bar; without one,
        // the real display height is used. For example, a 2400 px real height with a 120 px bar
        // gives 2280.
        val point = Point()
        val realPoint = Point()
        val wm = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        wm.getSize(point)
        wm.getRealSize(realPoint)
        return if (!StatusBarHelper.hasNavigationBar(this)) realPoint.y else point.y
    }

    private fun initViews() {
        // Inside with(), this is the Boolean flag: true picks the login labels and false picks the
        // binding labels.
        with(oneKeyLoginFlag) {
            okLoginButtonTitleTextView.text = if (this) "一键登录" else "一键绑定"
            okLoginOtherButton.text = if (this) "其他手机号登录" else "其他手机号绑定"
        }
        okLoginPolicyCheckBox.isChecked = checkedFlag
        okLoginPhoneNumberTextView.text = loginHelper.getPhoneNumber()
        loginHelper.setSloganText(okLoginSloganTextView)
        loginHelper.setPolicyText(okLoginPolicyTextView, this, true)
        okLoginCloseButton.setOnClickListener {
            closeActivity()
        }
        okLoginButton.setOnClickListener {
            with(oneKeyLoginFlag) {
                Analytics.reportEvent(
                    if (this) "login_verify_btn" else "bind_phone_verify_btn",
                    "click"
                )
            }
            onLoginClick()
        }
        okLoginOtherButton.setOnClickListener {
            with(oneKeyLoginFlag) {
                Analytics.reportEvent(
                    if (this) "login_verify_sms_btn" else "bind_phone_verify_sms_btn",
                    "click"
                )
            }
            goToPhoneLogin()
        }
    }

    /**
     * Only a ticked checkbox lets the one-tap login run, and only if the pre-login result is
     * valid; otherwise this screen closes and the number-entry dialog opens with the same flag and
     * its negation.
     */
    private fun onLoginClick() {
        if (okLoginPolicyCheckBox.isChecked) {
            if (loginHelper.getPreLoginResult().isValid()) {
                loginHelper.login(this, getOneKeyTypeFlag()!!, getOneKeyLoginFlag())
            } else {
                closeActivity()
                LoginPhoneDialogActivity.start(this, getOneKeyLoginFlag(), !getOneKeyLoginFlag(), false)
            }
        } else showAgreementDialog()
    }

    /**
     * The agreement dialog is opened with true, so confirming it comes back here rather than to
     * onLoginClick.
     */
    private fun goToPhoneLogin() {
        if (okLoginPolicyCheckBox.isChecked) {
            closeActivity()
            LoginPhoneDialogActivity.start(
                this,
                getOneKeyLoginFlag(),
                !getOneKeyLoginFlag(),
                false
            )
        } else showAgreementDialog(true)
    }

    /**
     * 触发登录动作的协议弹窗
     */
    fun showAgreementDialog(
        isShowPhoneLogin: Boolean = false
    ) {
        val dialog = CommonDialog(this@GYOneKeyLoginDialogActivity, DialogStyle.Type.NORMAL)
        dialog.setLayoutSize(width = DensityUtils.dp2px(296))
        dialog.bindLayout(2131558563, disRegionClickDismiss = true)
        dialog.setOutsideCancelable(false)
        dialog.window?.syncWithActivity(this)
        dialog.window?.setDimAmount(0.7F)
        dialog.show()
        dialog.getLayoutView().findViewById<View>(R.id.agreementCloseButton).setOnClickListener {
            dialog.dismiss()
        }
        // Confirming ticks the checkbox before rerunning the action, so the rerun passes its
        // checkbox check and does not reopen this dialog.
        dialog.getLayoutView().findViewById<View>(R.id.login_confirm_button).setOnClickListener {
            Analytics.reportEvent("login_agreement_pop_confirm", "click")
            // This activity observes the same event in onCreate and also ticks its checkbox there;
            // other observers can react as well.
            postEvent("LOGIN_PRIVACY_AGREE_CLICKED")
            dialog.dismiss()
            okLoginPolicyCheckBox.isChecked = true
            if (isShowPhoneLogin) {
                goToPhoneLogin()
            } else {
                onLoginClick()
            }
        }
        val agreementTextView = dialog.getLayoutView().findViewById<TextView>(R.id.login_agreement_content)
        loginHelper.setPolicyText(agreementTextView, this, true)
        // Without LinkMovementMethod, the links in the policy text would not respond to taps.
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        agreementTextView.highlightColor = ContextCompat.getColor(this, 2131100022)
        dialog.show()
        Analytics.reportEvent("login_agreement_pop_show", "show")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closing uses the same id as this call's second argument, so opening and closing are
        // matched.
        overridePendingTransition(2130772018, 2130772007)
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_login_normal_one_key)
        binding.setLifecycleOwner(this)
        // When a navigation bar has height, the window keeps its default bars; otherwise the
        // status and navigation bars become transparent and the layout draws behind them.
        if (StatusBarHelper.getNavigationBarHeight(this) > 0) {
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏、导航栏颜色为透明
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            //设置布局
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        initViews()
        // Keeps the checkbox in sync when agreement is confirmed in another dialog that posts this
        // event.
        observeEvent("LOGIN_PRIVACY_AGREE_CLICKED") { _, _ ->
            okLoginPolicyCheckBox.isChecked = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            // Pins the sheet to the bottom edge: a screen height of 2280 and a sheet height of 600
            // give y = 1680.
            ok_cl_login.y = (getScreenHeight() - ok_cl_login.height).toFloat()
        }
        firstResume = false
        Analytics.reportEvent("login_verify_page_show", "show")
    }

    //关闭一键登陆
    private fun closeActivity() {
        // The transition is overridden right after finish() so that it applies to this close.
        finish()
        overridePendingTransition(2130772006, 2130772018)
    }
}
