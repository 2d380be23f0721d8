/*
 * Holds two integer settings read from JSON, and each flag counts as on only when its value is
 * exactly 1.
 */
package app.renratec.bind.module.calendar.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoverRecordConfigInfo(
    val autoMeeting: Int = 0,
    val autoVideo: Int = 0
) {
    val isAutoMeeting: Boolean get() = autoMeeting == 1
    val isAutoVideo: Boolean get() = autoVideo == 1
}
