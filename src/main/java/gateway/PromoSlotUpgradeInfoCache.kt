package gateway

import app.renratec.bind.repository.entity.PromoSlotUpgradeInfoLocalEntity
import datasource.PromoSlotUpgradeInfoRepository

/**
 * Synchronous get and set, both forwarded to PromoSlotUpgradeInfoRepository with no caching layer
 * or extra logic here.
 */
object PromoSlotUpgradeInfoCache {
    private val repository = PromoSlotUpgradeInfoRepository
    fun getPromoSlotUpgradeInfo(): PromoSlotUpgradeInfoLocalEntity = repository.getPromoSlotUpgradeInfo()
    fun setPromoSlotUpgradeInfo(entity: PromoSlotUpgradeInfoLocalEntity) = repository.setPromoSlotUpgradeInfo(entity)
}
