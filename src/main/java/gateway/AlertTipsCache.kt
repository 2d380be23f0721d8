package gateway

import app.renratec.bind.repository.entity.AlertTipsLocalEntity
import datasource.AlertTipsRepository

/**
 * The only cache here, besides StateCache, that exposes clear; all three calls forward to
 * AlertTipsRepository.
 */
object AlertTipsCache {
    private val repository = AlertTipsRepository
    fun clear() = repository.clear()
    fun getAlertTips(): AlertTipsLocalEntity = repository.getAlertTips()
    fun setAlertTips(entity: AlertTipsLocalEntity) = repository.setAlertTips(entity)
}
