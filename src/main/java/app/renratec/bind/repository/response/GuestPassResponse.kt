package app.renratec.bind.repository.response

import zr.g_2

/**
 * Both fields are required; there are no defaults.
 */
@g_2(generateAdapter = true)
data class GuestPassResponse(
    val promotionId: Long,
    val url: String,
)
