/*
 * Response model whose seven fields are all nullable and default to null, so any of them may be
 * missing from the JSON.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailySummaryRecentDayResponse(
    val day: Long? = null,
    val sleep: Long? = null,
    val wake: Long? = null,
    val step: Long? = null,
    val distance: Long? = null,
    val playCount: Int? = null,
    val playTime: Long? = null
)
