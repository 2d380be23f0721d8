/*
 * Passes notification-settings loading and per-type toggling through to
 * NotificationSettingsServiceImpl; both calls suspend and return the settings object the service
 * produces.
 */
package app.facade2

import app.launch.NotificationSettingsServiceImpl
import app.model2.NotificationSettingsLoadOBO
import enums.UserInfo2

object ChatFacade2 {
    private val repository = NotificationSettingsServiceImpl

    suspend fun loadNotificationSettings(): NotificationSettingsLoadOBO {
        return repository.load()
    }

    suspend fun setToggle(
        type: UserInfo2,
        isOn: Boolean
    ): NotificationSettingsLoadOBO {
        return repository.toggle(type, isOn)
    }
}
