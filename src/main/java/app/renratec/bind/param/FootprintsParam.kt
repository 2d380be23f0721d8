/*
 * Page parameter carrying an optional day and timestamp, both nullable.
 */
package app.renratec.bind.param

import com.squareup.moshi.JsonClass
import params.PageParam

@JsonClass(generateAdapter = true)
data class FootprintsParam(
    val day: String?, val timestamp: Long?
) : PageParam
