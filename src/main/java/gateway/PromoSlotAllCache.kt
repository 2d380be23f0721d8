package gateway

import app.renratec.bind.repository.entity.PromoSlotAllLocalEntity
import repository.PromoSlotAllLocalStore

/**
 * Wraps PromoSlotAllLocalStore, which is a different object from the PromoSlotAllRepository
 * used by the gateway.
 */
object PromoSlotAllCache {
    private val repository = PromoSlotAllLocalStore
    fun getPromoSlotAll(): PromoSlotAllLocalEntity = repository.load() ?: PromoSlotAllLocalEntity()
    fun setPromoSlotAll(entity: PromoSlotAllLocalEntity) = repository.save(entity)
}
