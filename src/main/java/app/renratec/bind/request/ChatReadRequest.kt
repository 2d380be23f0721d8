/*
 * Holds message ids and send times; neither list has a default, so both must be supplied.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatReadRequest(
    val msgIds: List<String>,
    val sendTimes: List<Long>,
)
