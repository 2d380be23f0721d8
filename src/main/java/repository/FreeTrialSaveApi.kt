/*
 * Saves a free-trial request to "/freeTrial/save" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.FreeTrialSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object FreeTrialSaveApi {

    suspend fun saveFreeTrial(request: FreeTrialSaveRequest): BaseResponse<Any> {
        // The data is typed as Any, so there is no typed result beyond BaseResponse.
        return HttpApiClient.execute(
            "/freeTrial/save",
            request,
            FreeTrialSaveType().responseType()
        )
    }
}
