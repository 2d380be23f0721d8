/*
 * Holds four optional values, each null by default. compensateReason maps to the all-lowercase
 * JSON key compensatereason.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SingleLocationResponse(
    val extraParam: String? = null,
    @Json(name ="compensatereason")
    val compensateReason: String? = null,
    val source: String? = null,
    val mode: Int? = null
)
