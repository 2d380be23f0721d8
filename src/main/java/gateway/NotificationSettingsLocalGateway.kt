/*
 * Reads and saves the NotificationSettingsLocalEntity through NotificationSettingsLocalStore; the
 * getter passes a null load result through without a default.
 */
package gateway

import app.renratec.bind.repository.entity.NotificationSettingsLocalEntity
import repository.NotificationSettingsLocalStore

/**
 * 通知设置的本地快照。
 */
object NotificationSettingsLocalGateway {
    val repository = NotificationSettingsLocalStore

    fun getNotificationSettings(): NotificationSettingsLocalEntity? = repository.load()

    fun saveNotificationSettings(entity: NotificationSettingsLocalEntity) {
        repository.save(entity)
    }
}
