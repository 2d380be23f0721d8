/*
 * One region entry; JSON key is_hot maps to isHot, the other keys match property names.
 */
package app.renratec.bind.util.cache.phone

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumberRegionBean(
    @Json(name = "is_hot") val isHot: Boolean,
    val code: String,
    val name: String,
    val abbr: String,
)
