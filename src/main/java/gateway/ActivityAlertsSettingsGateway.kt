package gateway

import app.renratec.bind.repository.request.ActivityAlertsSettingsRequest
import app.renratec.bind.repository.response.ActivityAlertsSettingsResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.ActivityAlertsSettingsRepository

object ActivityAlertsSettingsGateway {
    val repository = ActivityAlertsSettingsRepository

    /**
     * Returns the server's settings response unchanged; callers check the status before using the
     * payload.
     */
    suspend fun updateActivityAlertsSettings(
        request: ActivityAlertsSettingsRequest,
    ): BaseResponse<ActivityAlertsSettingsResponse> = repository.updateActivityAlertsSettings(request)
}
