/*
 * Holds a feedback issue type. id, issueType and inputPlaceholder are nullable with no default,
 * and each boolean flag defaults to false when missing.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackIssueTypeAllResponse(
    val id: Int?,
    val issueType: String?,
    val inputPlaceholder: String?,
    val showRadio: Boolean = false,
    val showInput: Boolean = false,
    val showSelectLocation: Boolean = false,
    val showSnapshot: Boolean = false,
    val useHomeSnapshot: Boolean = false,
    val showSelectStartingTime: Boolean = false,
    val showSelectArrivalTime: Boolean = false
)
