package app.bridge2

import com.google.gson.JsonElement
import util.SignUtils

/**
 * Both sign calls use the caller's signKey, which is passed through unchanged.
 */
object SignBridge {
    private val delegate: SignUtils = SignUtils

    fun signToken(token: String, signKey: String): String =
        delegate.signToken(token, signKey)

    fun signParams(params: JsonElement, signKey: String): String =
        delegate.signParams(params, signKey)

    fun digestText(input: String): String = delegate.md5Hex(input)
}
