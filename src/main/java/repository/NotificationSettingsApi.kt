package repository

import app.renratec.bind.repository.request.NotificationSettingsRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.NotificationSettingsResponse
import network.HttpApiClient

object NotificationSettingsApi {

    suspend fun fetchNotificationSettings(request: NotificationSettingsRequest): BaseResponse<NotificationSettingsResponse> {
        // Posts to /notificationSetting/all; the token subclass keeps NotificationSettingsResponse
        // as the runtime type used for parsing.
        return HttpApiClient.client.post(
            "/notificationSetting/all",
            request,
            object : HttpApiClient.ResponseTypeToken<NotificationSettingsResponse>() {}.type()
        )
    }
}
