/*
 * Settings and material list for one promo slot, with a default for each property.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoSlotDataResponse(
    val coldTime: Long = 0,

    val enable: Boolean = false,

    val skipAble: Boolean = false,

    val materialList: List<PromoSlotMaterialResponse>? = null
)
