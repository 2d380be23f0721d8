/*
 * Holds a list of message id strings and a list of Long send times.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatReadRequest(
    var msgIds: List<String>,
    var sendTimes: List<Long>,
)
