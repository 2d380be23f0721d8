package gateway

import app.renratec.bind.repository.entity.AlertTipsLocalEntity
import repository.AlertTipsLocalStore

/**
 * The only cache here, besides StateCache, that exposes clear; all three calls forward to
 * AlertTipsLocalStore.
 */
object AlertTipsCache {
    private val repository = AlertTipsLocalStore
    fun clear() = repository.clear()
    fun getAlertTips(): AlertTipsLocalEntity = repository.load() ?: AlertTipsLocalEntity()
    fun setAlertTips(entity: AlertTipsLocalEntity) = repository.save(entity)
}
