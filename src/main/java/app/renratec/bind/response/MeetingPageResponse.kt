/*
 * Carries one page of meeting records with its totals and a summary; every property has a default,
 * so an empty JSON object still builds.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingPageResponse(
    var total: Int = 0,
    var totalPage: Int = 0,
    var currentPage: Int = 0,
    var list: MutableList<MeetingPageResponseRecord> = mutableListOf(),
    var summary: MeetingPageResponseSummary = MeetingPageResponseSummary(),
)
