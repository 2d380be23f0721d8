/*
 * Carries a source code and content text, with defaults -1 and empty.
 */
package app.renratec.bind.module.safe_guard

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardCmdUpdateFloatMsgBean(
    val source: Int = -1,
    val content: String = ""
)
