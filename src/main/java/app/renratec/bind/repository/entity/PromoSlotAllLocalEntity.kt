/*
 * Wraps a non-null PromoSlotAllResponse that defaults to one constructed with no arguments.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.PromoSlotAllResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoSlotAllLocalEntity(
    val promoSlotAllResponse: PromoSlotAllResponse = PromoSlotAllResponse(),
)
