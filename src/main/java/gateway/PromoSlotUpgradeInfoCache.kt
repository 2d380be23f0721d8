/*
 * Synchronous get and set over the repository PromoSlotUpgradeInfoCache, aliased on import since
 * this object shares its name; a null read returns a default PromoSlotUpgradeInfoLocalEntity.
 */
package gateway

import repository.PromoSlotUpgradeInfoCache as PromoSlotUpgradeInfoRepository
import app.renratec.bind.repository.entity.PromoSlotUpgradeInfoLocalEntity

object PromoSlotUpgradeInfoCache {
    private val repository = PromoSlotUpgradeInfoRepository
    fun getPromoSlotUpgradeInfo(): PromoSlotUpgradeInfoLocalEntity = repository.read() ?: PromoSlotUpgradeInfoLocalEntity()
    fun setPromoSlotUpgradeInfo(entity: PromoSlotUpgradeInfoLocalEntity) = repository.save(entity)
}
