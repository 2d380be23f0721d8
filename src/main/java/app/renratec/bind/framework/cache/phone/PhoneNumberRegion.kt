/*
 * Wraps a phone region response: a status code, an optional message and the region entries, each
 * with a default.
 */
package app.renratec.bind.framework.cache.phone

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumberRegion(
    val code: Int = -1,
    val message: String? = null,
    val data: MutableList<PhoneNumberRegionBean> = mutableListOf(),
)
