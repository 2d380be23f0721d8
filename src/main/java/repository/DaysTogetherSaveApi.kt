/*
 * Saves days-together data with POST /daysTogether/save. Because the payload type is Any, only the
 * BaseResponse envelope is typed.
 */
package repository

import app.renratec.bind.repository.request.DaysTogetherSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object DaysTogetherSaveApi {

    suspend fun saveDaysTogether(request: DaysTogetherSaveRequest): BaseResponse<Any> {
        return HttpApiClient.client.post(
            "/daysTogether/save",
            request,
            object : HttpApiClient.ResponseTypeToken<Any>() {}.type()
        )
    }
}
