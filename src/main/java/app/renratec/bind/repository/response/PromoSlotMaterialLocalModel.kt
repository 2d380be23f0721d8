/*
 * Stores mid with mutable dayTs, dayCount and totalCount values for Moshi serialization.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoSlotMaterialLocalModel(
    val mid: String = "",
    var dayTs: Long = 0L,
    var dayCount: Int = 0,
    var totalCount: Int = 0
)
