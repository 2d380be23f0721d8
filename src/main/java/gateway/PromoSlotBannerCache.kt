/*
 * Synchronous get and set over the repository PromoSlotBannerCache, aliased on import because this
 * object has the same name; null reads yield a default PromoSlotBannerLocalEntity.
 */
package gateway

import repository.PromoSlotBannerCache as PromoSlotBannerRepository
import app.renratec.bind.repository.entity.PromoSlotBannerLocalEntity

object PromoSlotBannerCache {
    private val repository = PromoSlotBannerRepository
    fun getPromoSlotBanner(): PromoSlotBannerLocalEntity = repository.read() ?: PromoSlotBannerLocalEntity()
    fun setPromoSlotBanner(entity: PromoSlotBannerLocalEntity) = repository.save(entity)
}
