/*
 * Identifies one message by id and send time; either may be null.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRecallRequest(
    var msgId: String?,
    var sendTime: Long?,
)
