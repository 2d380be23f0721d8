/*
 * POSTs an ActivityLogRequest to the paged /action/page endpoint and returns the reply typed as
 * BaseResponse<ActivityLogResponse>.
 */
package repository

import app.renratec.bind.repository.request.ActivityLogRequest
import app.renratec.bind.repository.response.ActivityLogResponse
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/**
 * /action/page
 */
object ActivityLogApi {

    suspend fun fetchActionPage(request: ActivityLogRequest): BaseResponse<ActivityLogResponse> {
        // The token is built as a local first only for readability; it is created fresh on every
        // call.
        val responseType = object : HttpApiClient.ResponseTypeToken<ActivityLogResponse>() {}
        return HttpApiClient.client.post(
            "/action/page",
            request,
            responseType.type()
        )
    }
}
