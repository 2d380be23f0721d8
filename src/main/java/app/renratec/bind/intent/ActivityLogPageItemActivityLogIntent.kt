/*
 * Holds six string fields for Moshi JSON binding; timeStr and dateStr default to empty, and the
 * other four must be supplied.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityLogPageItemActivityLogIntent(
    var timeStr: String = "",
    var dateStr: String = "",
    val title: String,
    val content: String,
    val img: String,
    val smallImg: String,
)
