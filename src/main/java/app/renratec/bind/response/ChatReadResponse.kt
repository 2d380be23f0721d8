/*
 * Read status of a chat and the message ids it covers.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatReadResponse(
var msgIds: List<String>?,
var readStatus: Float?,
var chatId: String?)
