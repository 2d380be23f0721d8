/*
 * Lists message ids and send times, each defaulting to an empty list when omitted.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatReceivedRequest(
    var msgIds: List<String> = emptyList(),
    var sendTimes: List<Long> = emptyList(),
)
