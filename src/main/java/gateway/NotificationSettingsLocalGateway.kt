package gateway

import app.renratec.bind.repository.entity.NotificationSettingsLocalEntity
import repository.NotificationSettingsLocalRepository

/**
 * 通知设置的本地快照。
 */
object NotificationSettingsLocalGateway {
    val repository = NotificationSettingsLocalRepository

    /**
     * Null when no settings snapshot exists; callers must supply defaults.
     */
    fun getNotificationSettings(): NotificationSettingsLocalEntity? = repository.getNotificationSettings()

    /**
     * Overwrites the stored notification settings with this entity.
     */
    fun saveNotificationSettings(entity: NotificationSettingsLocalEntity) {
        repository.saveNotificationSettings(entity)
    }
}
