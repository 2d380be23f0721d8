package gateway

import app.renratec.bind.repository.entity.PromoSlotBannerLocalEntity
import datasource.PromoSlotBannerRepository

/**
 * Synchronous get and set, both forwarded to PromoSlotBannerRepository with no caching layer here.
 */
object PromoSlotBannerCache {
    private val repository = PromoSlotBannerRepository
    fun getPromoSlotBanner(): PromoSlotBannerLocalEntity = repository.getPromoSlotBanner()
    fun setPromoSlotBanner(entity: PromoSlotBannerLocalEntity) = repository.setPromoSlotBanner(entity)
}
