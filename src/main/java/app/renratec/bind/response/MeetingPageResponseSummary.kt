/*
 * Two counters for MeetingPageResponse's summary, both defaulting to 0 when absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingPageResponseSummary(
    val meetingCount: Int = 0,
    val togetherDays: Int = 0,
)
