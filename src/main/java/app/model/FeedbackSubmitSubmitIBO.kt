/*
 * Holds every field a feedback submission can carry: issue type, description, a list of strings,
 * chosen and current coordinates, start and arrival times, and three show flags.
 */
package app.model

/**
 * Each nullable field defaults to null and each show flag to false, so a caller sets only what it
 * has; coordinates are strings, not numbers.
 */
data class FeedbackSubmitSubmitIBO(
    val issueTypeId: Int? = null,
    val description: String? = null,
    val screenList: kotlin.collections.List<String>? = null,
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
    val arrivalTime: Long? = null,
    val showInput: Boolean = false,
    val showRadio: Boolean = false,
    val showSnapshot: Boolean = false,
)
