/*
 * Response envelope: numeric code, optional message and a mutable list of region entries.
 */
package app.renratec.bind.util.cache.phone

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumberRegion(
    val code: Int = -1,
    val message: String? = null,
    val data: MutableList<PhoneNumberRegionBean> = mutableListOf(),
)
