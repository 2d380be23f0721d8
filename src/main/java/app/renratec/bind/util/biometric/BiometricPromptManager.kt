package app.renratec.bind.util.biometric

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import p.PromptResult
import xb.BiometricCallback
import y3.AuthState

/**
 * Shows the system biometric prompt (androidx.biometric) as soon as it is built, and reports its outcome to the
 * callback. Face authentication counts as a weak biometric, so allowing it widens the accepted authenticators to
 * BIOMETRIC_WEAK. A device with no usable biometric reports [BiometricCallback.onCancel]: there is nothing to ask.
 * The system prompt draws its own icon and failure/retry texts; [iconRes], [errorMessage] and [retryText] are kept
 * as given.
 */
class BiometricPromptManager private constructor(builder: Builder) {

    private var callback: BiometricCallback? = builder.callback
    @DrawableRes val iconRes: Int = builder.iconRes
    val errorMessage: CharSequence = builder.errorMessage
    val retryText: CharSequence = builder.retryText
    private val prompt: BiometricPrompt?

    init {
        val activity = builder.context as FragmentActivity
        val authenticators = if (builder.useFaceAuth) BIOMETRIC_WEAK else BIOMETRIC_STRONG
        if (BiometricManager.from(activity).canAuthenticate(authenticators) != BiometricManager.BIOMETRIC_SUCCESS) {
            prompt = null
            callback?.onCancel()
        } else {
            prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), authenticationCallback())
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(builder.title)
                    .setNegativeButtonText(builder.negativeButtonText)
                    .setAllowedAuthenticators(authenticators)
                    .build()
            )
        }
    }

    private fun authenticationCallback() = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            val crypto = result.cryptoObject
            if (crypto != null) callback?.onSuccess(AuthState.Crypto(crypto))
            else callback?.onSuccess(PromptResult.Success(result))
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            when (errorCode) {
                BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_USER_CANCELED,
                BiometricPrompt.ERROR_CANCELED -> callback?.onCancel()
                else -> callback?.onError(errString)
            }
        }

        override fun onAuthenticationFailed() {
            callback?.onFailed()
        }
    }

    /** Closes the prompt if it is showing. */
    fun cancel() {
        prompt?.cancelAuthentication()
    }

    /** Closes the prompt and reports nothing more. */
    fun release() {
        callback = null
        prompt?.cancelAuthentication()
    }

    class Builder(val context: Context) {
        internal var useFaceAuth = false
        internal var callback: BiometricCallback? = null
        internal var title: CharSequence = ""
        internal var negativeButtonText: CharSequence = ""
        internal var iconRes = 0
        internal var errorMessage: CharSequence = ""
        internal var retryText: CharSequence = ""

        fun setUseFaceAuth(useFaceAuth: Boolean) = apply { this.useFaceAuth = useFaceAuth }

        fun setCallback(callback: BiometricCallback) = apply { this.callback = callback }

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setNegativeButtonText(text: CharSequence) = apply { negativeButtonText = text }

        fun setIconRes(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        fun setErrorMessage(message: CharSequence) = apply { errorMessage = message }

        fun setRetryText(text: CharSequence) = apply { retryText = text }

        /** Builds the manager, which shows the prompt at once. */
        fun build() = BiometricPromptManager(this)
    }
}
