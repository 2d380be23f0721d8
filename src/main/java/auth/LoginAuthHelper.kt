package auth

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.launch.LoginFlow
import app.renratec.bind.app.AppEntry
import app.renratec.bind.module.login.LoginPhoneNumberActivity
import com.drake.channel.sendEvent
import kotlinx.coroutines.launch
import logintype.LoginType
import onekeylogin.OneKeyLoginSdk
import toast.ToastUtils
import web.WebLauncher
import wechat.WeChatExchange

/**
 * The login page's sign-in ways: the operator's one-key sign-in (its SDK's pre-login; where that is
 * unavailable, the SMS sign-in page takes over), WeChat (the app's WeChat sign-in) and the SMS sign-in
 * page; and the terms the user agrees to first.
 */
class LoginAuthHelper {

    /** "I agree to the user agreement and the privacy policy", each name opening its page. */
    fun bindPolicyText(view: AppCompatTextView, activity: Activity, oneKey: Boolean) {
        val text = SpannableStringBuilder("我已阅读并同意")
        appendLink(text, "《用户协议》") { WebLauncher.open(activity, USER_AGREEMENT) }
        text.append("和")
        appendLink(text, "《隐私政策》") { WebLauncher.open(activity, PRIVACY_POLICY) }
        if (oneKey) text.append("，").append(OneKeyLoginSdk.slogan())
        view.text = text
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Asks the one-key SDK for the SIM's number; the login page hears the outcome (LOGIN_PRIVACY_PRE_LOGIN). */
    fun preLogin() {
        sendEvent(OneKeyLoginSdk.preLogin(), "LOGIN_PRIVACY_PRE_LOGIN")
    }

    fun getPreLoginPhoneNumber(): String = OneKeyLoginSdk.maskedPhoneNumber()

    fun bindSlogan(view: TextView) {
        view.text = OneKeyLoginSdk.slogan()
    }

    /** Signs in the way [type] names, once the terms are agreed to. */
    fun login(activity: Activity, type: String, policyChecked: Boolean, bigButton: Boolean) {
        if (!policyChecked) {
            ToastUtils.show("请先阅读并同意用户协议和隐私政策")
            return
        }
        when (type) {
            LoginType.weixin.name ->
                if (WeChatExchange.checkInstalled().installed) AppEntry.scope.launch { LoginFlow.loginByWxMini() }
                else ToastUtils.show("未安装微信")

            LoginType.getui_verify.name, LoginType.getui_preview.name ->
                if (!OneKeyLoginSdk.preLogin()) LoginPhoneNumberActivity.start(activity, true)

            else -> LoginPhoneNumberActivity.start(activity, true)
        }
    }

    private fun appendLink(text: SpannableStringBuilder, name: String, onClick: () -> Unit) {
        val start = text.length
        text.append(name)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private companion object {
        const val USER_AGREEMENT = "http://app.example/terms/user-agreement.html"
        const val PRIVACY_POLICY = "http://app.example/terms/privacy-policy.html"
    }
}
