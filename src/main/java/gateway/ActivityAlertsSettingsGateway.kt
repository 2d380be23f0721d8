/*
 * Sends an ActivityAlertsSettingsRequest to ActivityAlertsSettingsApi through its
 * fetchActivityAlerts method and returns the BaseResponse<ActivityAlertsSettingsResponse>
 * unchanged, storing nothing locally.
 */
package gateway

import app.renratec.bind.repository.request.ActivityAlertsSettingsRequest
import app.renratec.bind.repository.response.ActivityAlertsSettingsResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.ActivityAlertsSettingsApi

object ActivityAlertsSettingsGateway {
    val repository = ActivityAlertsSettingsApi

    suspend fun updateActivityAlertsSettings(
        request: ActivityAlertsSettingsRequest,
    ): BaseResponse<ActivityAlertsSettingsResponse> = repository.fetchActivityAlerts(request)
}
