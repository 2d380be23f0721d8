package repository

import network.HttpApiClient
import app.renratec.bind.repository.request.PositionRefreshRequest
import app.renratec.bind.repository.response.BaseResponse

object PositionRefreshService {
    /**
     * Data is typed as Any, so only the BaseResponse code carries the outcome.
     */
    suspend fun refreshPosition(positionRefreshRequest: PositionRefreshRequest): BaseResponse<Any> = HttpApiClient.request(path = "/position/refresh", data = positionRefreshRequest, type = object : HttpApiClient.ResponseTypeToken<Any>() {}.type)
}
