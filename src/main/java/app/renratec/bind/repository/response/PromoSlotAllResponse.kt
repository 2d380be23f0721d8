/*
 * Holds the banner and upgrade-info promo slots, each optional and null by default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoSlotAllResponse(
    var banner: PromoSlotDataResponse? = null,

    var upgradeInfo: PromoSlotDataResponse? = null
)
