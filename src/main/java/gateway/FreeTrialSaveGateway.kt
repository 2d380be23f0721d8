/*
 * Passes the free trial request to FreeTrialSaveApi and returns its BaseResponse of Any as is,
 * with no typed payload.
 */
package gateway

import app.renratec.bind.repository.request.FreeTrialSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.FreeTrialSaveApi

object FreeTrialSaveGateway {
    private val repository = FreeTrialSaveApi
    suspend fun saveFreeTrial(request: FreeTrialSaveRequest): BaseResponse<Any> =
        repository.saveFreeTrial(request)
}
