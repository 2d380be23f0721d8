package gateway

import app.renratec.bind.repository.request.DaysTogetherSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.DaysTogetherSaveRepository

object DaysTogetherSaveGateway {
    val repository = DaysTogetherSaveRepository

    /**
     * The payload type is Any, so only the status tells whether the save worked.
     */
    suspend fun saveDaysTogether(request: DaysTogetherSaveRequest): BaseResponse<Any> =
        repository.saveDaysTogether(request)

}
