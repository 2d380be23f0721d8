package app.bridge2

import util.SignUtils

/**
 * Both sign calls use the caller's signKey, which is passed through unchanged.
 */
object SignBridge {
    private val delegate: SignUtils = SignUtils

    fun signToken(token: String, signKey: String): String =
        delegate.signToken(token, signKey)

    fun signParams(params: zq.k_2, signKey: String): String =
        delegate.signParams(params, signKey)

    fun digestText(input: String): String = delegate.digestText(input)
}
