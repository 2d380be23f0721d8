/*
 * Carries a promotion id and a URL, both required and non-null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestPassResponse(
    val promotionId: Long,
    val url: String,
)
