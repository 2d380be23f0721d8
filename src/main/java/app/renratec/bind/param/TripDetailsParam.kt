/*
 * Page parameter holding an isSelf flag and locationIdEnd, both defaulted.
 */
package app.renratec.bind.param

import com.squareup.moshi.JsonClass
import params.PageParam

@JsonClass(generateAdapter = true)
data class TripDetailsParam(
    val isSelf: Boolean = false,
    val locationIdEnd: Long = 0L
) : PageParam
