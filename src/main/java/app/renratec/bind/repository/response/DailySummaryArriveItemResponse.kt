/*
 * Response model with two string fields that default to empty and three nullable Long fields that
 * default to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailySummaryArriveItemResponse(
    val arrivalTime: String = "",
    val street: String = "",
    val stayTime: Long? = null,
    val startTimestamp: Long? = null,
    val endTimestamp: Long? = null
)
