package app.facade2

import app.renratec.bind.repository.request.ActivityLogRequest
import app.renratec.bind.repository.response.ActivityLogResponse
import app.renratec.bind.repository.response.BaseResponse
import gateway.ActivityLogGateway

/** The activity log page's data: one page of the partner's logged actions. */
object ActivityLogFacade {
    suspend fun fetchActivityLogs(pageSize: Int, currentPage: Int, actionStatus: Int): BaseResponse<ActivityLogResponse> =
        ActivityLogGateway.fetchActivityLog(ActivityLogRequest(currentPage = currentPage, pageSize = pageSize, actionStatus = actionStatus))
}
