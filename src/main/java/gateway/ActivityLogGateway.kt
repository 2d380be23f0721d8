/*
 * Passes an ActivityLogRequest to ActivityLogApi.fetchActionPage and returns the
 * BaseResponse<ActivityLogResponse> it yields unchanged, with no paging logic of its own.
 */
package gateway

import app.renratec.bind.repository.request.ActivityLogRequest
import app.renratec.bind.repository.response.ActivityLogResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.ActivityLogApi

object ActivityLogGateway {
    val repository = ActivityLogApi

    suspend fun fetchActivityLog(request: ActivityLogRequest): BaseResponse<ActivityLogResponse> =
        repository.fetchActionPage(request)
}
