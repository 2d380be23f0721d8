/*
 * Requests /activityAlertSetting/all with a POST and returns the reply as
 * BaseResponse<ActivityAlertsSettingsResponse>; nothing is cached or stored locally.
 */
package repository

import app.renratec.bind.repository.request.ActivityAlertsSettingsRequest
import app.renratec.bind.repository.response.ActivityAlertsSettingsResponse
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object ActivityAlertsSettingsApi {

    suspend fun fetchActivityAlerts(request: ActivityAlertsSettingsRequest): BaseResponse<ActivityAlertsSettingsResponse> {
        // There is no try/catch, so any exception thrown by the client propagates to the
        // suspending caller.
        return HttpApiClient.client.post(
            "/activityAlertSetting/all",
            request,
            object : HttpApiClient.ResponseTypeToken<ActivityAlertsSettingsResponse>() {}.type()
        )
    }
}
