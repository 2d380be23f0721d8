package y3

import androidx.biometric.BiometricPrompt

/** The state of a biometric authentication. */
sealed class AuthState {
    /** Authenticated, unlocking [cryptoObject]. */
    data class Crypto(val cryptoObject: BiometricPrompt.CryptoObject) : AuthState()
}
