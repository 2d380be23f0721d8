/*
 * Pairs a banner type, defaulting to GONE, with promo material built by its no-argument
 * constructor.
 */
package app.state2

import app.renratec.bind.repository.response.PromoSlotMaterialResponse
import enums.BannerType2

data class HomeBannerState(
    val bannerType: BannerType2 = BannerType2.GONE,
    val operationBanner: PromoSlotMaterialResponse = PromoSlotMaterialResponse()
)
