/*
 * Groups record entries under one date string, serialized by Moshi's generated adapter.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingHistoryPageItemIntent(
    var dateStr: String = "",
    var list: MutableList<MeetingHistoryPageItemRecordIntent> = ArrayList(),
)
