package gateway

import app.renratec.bind.repository.entity.PromoSlotAllLocalEntity
import datasource.PromoSlotAllCacheRepository

/**
 * Wraps PromoSlotAllCacheRepository, which is a different object from the PromoSlotAllRepository
 * used by the gateway.
 */
object PromoSlotAllCache {
    private val repository = PromoSlotAllCacheRepository
    fun getPromoSlotAll(): PromoSlotAllLocalEntity = repository.getPromoSlotAll()
    fun setPromoSlotAll(entity: PromoSlotAllLocalEntity) = repository.setPromoSlotAll(entity)
}
