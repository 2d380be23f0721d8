/*
 * Blocks the screen behind a biometric prompt until the user passes it, then either opens home or
 * finishes itself, depending on an intent flag. Each onResume builds a new prompt manager wired to
 * authCallback, and each onPause cancels the latest one, so leaving and returning to the page asks
 * again. Every kind of success goes through finishAuthentication. Failure, error and cancel reveal
 * the re-authenticate text, and clicking it starts a fresh prompt. The binding is created in
 * onPreCreate and must exist before onCreate attaches the click listener; the keep-screen-on flag
 * set in onCreate is cleared in onDestroy.
 */
package app.renratec.bind.page

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.util.biometric.BiometricPromptManager
import base.BaseActivity
import app.renratec.bind.databinding.ActivityGlobalAuthenticationBinding
import kb.ScreenManager
import p.PromptResult
import rb.HomeRouter
import rb.ViewUtils
import toast.ToastHelper
import xb.BiometricCallback
import y3.AuthState

/**
 * 全局认证页面Activity，用于在需要时显示认证界面。
 */
class GlobalAuthenticationActivity : BaseActivity() {

    /**
     * 是否进入首页
     */
    private val enterHomeFlag: Boolean by lazy {
        // Read once, on first access. A missing extra means false, so the activity simply finishes
        // after success.
        intent.getBooleanExtra("app.renratec.bind.intent.is.enter.home", false)
    }

    /**
     * 是否进入首页
     */
    internal fun isEnterHome(): Boolean {
        return enterHomeFlag
    }

    /**
     * Every close, including the one after success, plays the pop-down exit animation instead of
     * the default.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.activity_pop_down)
    }

    override fun onBackPressed() {
        // 认证页面屏蔽返回键
    }

    internal lateinit var binding: ActivityGlobalAuthenticationBinding
    private var promptManager: BiometricPromptManager? = null

    /**
     * 处理认证成功后的逻辑。
     */
    private fun onAuthSuccessful() {
        // 认证成功，完成当前 Activity 或进入下一个界面
        finishAuthentication()
    }

    /**
     * Only the non-home branch calls finish here; the home branch does not close this activity
     * itself.
     */
    internal fun finishAuthentication() {
        if (isEnterHome()) HomeRouter.openHome(this, true)
        else finish() // 关闭认证 Activity
    }

    private fun onReAuthClick(view: View) {
        // 点击重新认证
        startAuthentication()
    }

    /**
     * 处理认证失败后的通用逻辑。
     */
    private fun onAuthFailed() {
        showReAuthButton()
    }

    private fun retryAuthentication() {
        // 直接再次显示认证提示
        startAuthentication()
    }

    /**
     * onFailed shows the re-auth button and starts a new prompt; onError and onCancel end the
     * prompt, show the button and wait for a tap, so a lasting error such as a lockout asks once.
     */
    private val authCallback = object : BiometricCallback {
        override fun onSuccess(result: PromptResult.Success) {
            // 认证成功，完成当前 Activity 或进入下一个界面
            onAuthSuccessful()
        }

        override fun onSuccess(result: AuthState.Crypto) {
            onAuthSuccessful()
        }

        override fun onError(errMessage: CharSequence) {
            // 认证出错：显示重新认证按钮并提示用户
            onAuthFailed()
            ToastHelper.show("请稍后再试")
        }

        override fun onFailed() {
            onAuthFailed()
            // 认证失败后再次触发认证流程
            retryAuthentication()
        }

        override fun onCancel() {
            // 用户取消，显示重新认证按钮
            onAuthFailed()
        }
    }

    private fun startAuthentication() {
        showBiometricPrompt(this)
    }

    /**
     * Each call replaces promptManager with a newly built one, so onPause and onDestroy cancel and
     * release only the most recent manager.
     */
    private fun showBiometricPrompt(context: Context) {
        // 配置 Builder
        promptManager = BiometricPromptManager.Builder(context)
            .setUseFaceAuth(true)
            .setCallback(authCallback)
            .setTitle("请验证已录入的指纹/面容") // 设置标题
            .setNegativeButtonText("取消") // 设置取消按钮文字
            .setIconRes(R.drawable.ic_fingerprint)
            .setErrorMessage("未能识别指纹") // 设置错误提示
            .setRetryText("再试一次") // 设置重试文字
            .build()
    }

    /**
     * Nothing in this class hides the button again, so once shown it stays visible for the rest of
     * the activity's life.
     */
    internal fun showReAuthButton() {
        ViewUtils.setVisible(binding.tvReAuthenticate,true)
    }


    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)

        // Binding must be assigned here because onCreate reads binding.tvReAuthenticate. A
        // lateinit read before this throws UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_global_authentication)
        binding.activity = this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both animations are no_anim, so the page appears without a visible transition.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)

        // Keeps the display awake while waiting for the user; onDestroy turns this off again.
        ScreenManager.setKeepScreenOn(true)

        // 设置重新验证逻辑
        binding.tvReAuthenticate.setOnClickListener(::onReAuthClick)
    }


    override fun onDestroy() {
        super.onDestroy()
        promptManager?.release()

        ScreenManager.setKeepScreenOn(false)
    }

    override fun onResume() {
        super.onResume()
        // Starts a new prompt on every resume: the first one after onCreate and each return from
        // the background.
        startAuthentication()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the current prompt when the page leaves the foreground; onResume will then build
        // a fresh one.
        promptManager?.cancel()
    }
}
