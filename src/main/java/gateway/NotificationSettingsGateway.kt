/*
 * Sends a NotificationSettingsRequest through NotificationSettingsApi.fetchNotificationSettings
 * and returns its BaseResponse<NotificationSettingsResponse>; it does not update
 * NotificationSettingsLocalStore, so keeping the local snapshot in step is up to callers.
 */
package gateway

import app.renratec.bind.repository.request.NotificationSettingsRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.NotificationSettingsResponse
import repository.NotificationSettingsApi

object NotificationSettingsGateway {
    val repository = NotificationSettingsApi

    suspend fun updateNotificationSettings(
        request: NotificationSettingsRequest,
    ): BaseResponse<NotificationSettingsResponse> = repository.fetchNotificationSettings(request)
}
