package p

import androidx.biometric.BiometricPrompt

/** The result of a biometric prompt. */
sealed class PromptResult {
    data class Success(val result: BiometricPrompt.AuthenticationResult) : PromptResult()
}
