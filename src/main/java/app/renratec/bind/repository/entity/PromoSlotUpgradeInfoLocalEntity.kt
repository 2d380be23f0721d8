/*
 * Holds a last show time and a mutable string-keyed map of material models, defaulting to 0 and an
 * empty map.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.PromoSlotMaterialLocalModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoSlotUpgradeInfoLocalEntity(
    val lastShowTime: Long = 0,
    val materialMap: MutableMap<String, PromoSlotMaterialLocalModel> = mutableMapOf(),
)
