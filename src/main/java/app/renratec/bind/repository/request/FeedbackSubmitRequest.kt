/*
 * Holds a feedback submission for JSON conversion. Every field is optional and defaults to null,
 * coordinates are kept as strings and times as Long values, and only screenList can be reassigned
 * after construction.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackSubmitRequest(
    val issueTypeId: Int? = null,
    val description: String? = null,
    var screenList: List<String>? = null,
    val who: String? = null,
    val choiceLatitude: String? = null,
    val choiceLongitude: String? = null,
    val choiceName: String? = null,
    val choiceAddress: String? = null,
    val positionInfo: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val otherLatitude: String? = null,
    val otherLongitude: String? = null,
    val startingTime: Long? = null,
    val arrivalTime: Long? = null
)
