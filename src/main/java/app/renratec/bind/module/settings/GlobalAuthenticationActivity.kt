/*
 * Blocks the screen behind a fingerprint or face check and leaves only on success. Each callback
 * result is forwarded to AuthenticationViewModel.onAuthResult. The activity observes authResult to
 * go home or close, and observes retryCount to build the prompt again. The prompt is built on
 * every resume and cancelled on pause, and ScreenGuard is told authentication is running from
 * onCreate until onDestroy.
 */
package app.renratec.bind.module.settings

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.framework.biometric.BiometricPromptManager
import base.BaseActivity
import callback.BiometricAuthCallback
import databinding.ActivityGlobalAuthenticationBinding
import lock.ScreenGuard
import router.LaunchRouter
import toast.ToastUtils
import viewmodel.AuthenticationViewModel

class GlobalAuthenticationActivity : BaseActivity() {
    private lateinit var binding: ActivityGlobalAuthenticationBinding
    private val viewModel: AuthenticationViewModel by viewModels()

    /**
     * Read once from the intent. It is false when the extra is absent, and a successful check then
     * just closes this screen.
     */
    private val enterHomeFlag: Boolean by lazy {
        this.intent.getBooleanExtra(
            "app.renratec.bind.intent.is.enter.home",
            false
        )
    }

    /**
     * Success from either the fingerprint or the biometric path counts as true. Error, failure and
     * cancel all count as false, and an error also shows its message as a warning toast.
     */
    private val authCallback = object : BiometricAuthCallback {
        override fun onFingerprintSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            viewModel.onAuthResult(true)
        }

        override fun onError(sequence: CharSequence) {
            viewModel.onAuthResult(false)
            ToastUtils.warn(sequence)
        }

        override fun onBiometricSucceeded(result: BiometricPrompt.AuthenticationResult) {
            viewModel.onAuthResult(true)
        }

        override fun onFailed() {
            viewModel.onAuthResult(false)
        }

        override fun onCancel() {
            viewModel.onAuthResult(false)
        }

    }
    private var biometricManager: BiometricPromptManager? = null

    override fun initBinding(savedInstanceState: Bundle?) {
        super.initBinding(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_global_authentication)
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
    }

    /**
     * Each call replaces biometricManager with a newly built one, so onPause and onDestroy act
     * only on the latest instance.
     */
    private fun showBiometricPrompt(context: Context) {
        biometricManager = BiometricPromptManager.Builder(context)
            .setCancelable(true)
            .setCallback(authCallback)
            .setTitle("请验证已录入的指纹/面容")
            .setNegativeText("取消")
            .setIcon(R.drawable.ic_biometric_secure)
            .setFailedText("未能识别指纹")
            .setRetryText("再试一次")
            .build()
    }

    override fun finish() {
        super.finish()
        // Applies the closing animation after every finish, including the one that follows a
        // successful check.
        this.overridePendingTransition(
            R.anim.anim_common_bottom_center_to_top_enter_half,
            R.anim.anim_common_top_to_bottom_exit
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.overridePendingTransition(
            R.anim.anim_common_bottom_center_to_top_enter_half,
            R.anim.anim_common_bottom_center_to_top_enter_half
        )
        // A false result is ignored here, so the screen stays open until a later success.
        viewModel.authResult.observe(this) { success ->
            if (success) {
                if (isEnterHome()) {
                    LaunchRouter.startHome(this, true)
                } else {
                    finish()
                }
            }
        }

        // Only a count above zero rebuilds the prompt; a count of zero does nothing.
        viewModel.retryCount.observe(this) { retryCount ->
            if (retryCount > 0) {
                showBiometricPrompt(this)
            }
        }
        ScreenGuard.setAuthenticating(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        biometricManager?.release()
        // Clears the authenticating flag set in onCreate.
        ScreenGuard.setAuthenticating(false)
    }

    override fun onPause() {
        super.onPause()
        biometricManager?.cancel()
    }

    override fun onResume() {
        super.onResume()
        showBiometricPrompt(this)
    }

    /**
     * Left empty so the back key cannot dismiss the check.
     */
    override fun onBackPressed() {}

    private fun isEnterHome(): Boolean {
        return enterHomeFlag
    }
}
