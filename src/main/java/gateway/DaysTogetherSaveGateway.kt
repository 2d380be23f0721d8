/*
 * Passes a DaysTogetherSaveRequest to DaysTogetherSaveApi.saveDaysTogether and returns its
 * BaseResponse without examining the result.
 */
package gateway

import app.renratec.bind.repository.request.DaysTogetherSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.DaysTogetherSaveApi

object DaysTogetherSaveGateway {
    val repository = DaysTogetherSaveApi

    suspend fun saveDaysTogether(request: DaysTogetherSaveRequest): BaseResponse<Any> =
        repository.saveDaysTogether(request)

}
