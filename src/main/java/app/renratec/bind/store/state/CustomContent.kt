/*
 * Holds seven text and flag settings, each defaulting to an empty string or false, and has Moshi
 * generate its JSON adapter.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomContent(
    val actionData: String = "",
    val actionType: String = "",
    val actionParams: String = "",
    val content: String = "",
    val icon: String = "",
    val fillColor: Boolean = false,
    val iconUseTextColor: Boolean = false,
)
