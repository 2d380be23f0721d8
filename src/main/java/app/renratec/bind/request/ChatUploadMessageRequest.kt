/*
 * Holds one outgoing chat message; only type lacks a default, so every construction must supply
 * it, while the other fields fall back to their declared defaults.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatUploadMessageRequest(
    var msgId: String = "",
    var type: Int?,
    var msg: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val size: Long? = null,
    var emojiId: String? = null,
    var emojiJson: String? = null,
    var url: String? = null,
    var second: Int? = null,
)
