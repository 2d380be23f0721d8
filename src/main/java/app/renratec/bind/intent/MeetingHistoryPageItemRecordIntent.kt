/*
 * Holds one history record made of three strings and the Int iconRes.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingHistoryPageItemRecordIntent(
    var content: String = "",
    var timeStr: String = "",
    var dateStr: String = "",
    var iconRes: Int = 0,
)
