package xb

import p.PromptResult
import y3.AuthState

/** What a biometric prompt reports to its screen. */
interface BiometricCallback {
    /** Authenticated without a crypto object. */
    fun onSuccess(result: PromptResult.Success)

    /** Authenticated, with the crypto object the prompt was given. */
    fun onSuccess(result: AuthState.Crypto)

    /** The prompt ended with an error (the system's message). */
    fun onError(errMessage: CharSequence)

    /** A biometric was read but not recognised; the prompt stays. */
    fun onFailed()

    /** The user (or the app) closed the prompt, or the device offers no biometric to ask for. */
    fun onCancel()
}
