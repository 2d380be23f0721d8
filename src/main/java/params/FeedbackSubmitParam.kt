/*
 * Page parameter with optional coordinates, typed content and formatted address; none is required.
 */
package params

data class FeedbackSubmitParam(
    val latitude: Double?,
    val longitude: Double?,
    val inputContent: String?,
    val formattedAddress: String?,
): PageParam
