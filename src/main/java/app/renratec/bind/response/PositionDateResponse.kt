/*
 * Holds a date string and an integer arrived value, each with a default.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionDateResponse(
    val date: String = "",
    val arrived: Int = 0
)
