/*
 * One meeting entry: a timestamp with address and city text, empty by default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetHistoryItemResponse(
    var ts: Long = 0,
    var address: String = "",
    var city: String = ""
)
