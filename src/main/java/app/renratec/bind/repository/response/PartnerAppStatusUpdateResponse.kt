/*
 * Carries a page name and a status time; either may be null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerAppStatusUpdateResponse(
    val pageName: String?,
    val statusTime: Long?,
)
