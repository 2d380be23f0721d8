/*
 * Request body carrying one required Long promotion id.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionDetailRequest(
        val promotionId: Long
)
