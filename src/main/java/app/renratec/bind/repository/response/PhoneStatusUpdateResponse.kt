/*
 * Wraps an optional partner phone status, left null when the key is missing.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneStatusUpdateResponse(
    val partner: PhoneStatusUpdatePartnerResponse? = null
)
