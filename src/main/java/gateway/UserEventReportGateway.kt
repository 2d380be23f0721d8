/*
 * Reports a user event through UserEventReportService.reportUserEvent and returns its Boolean
 * result with no extra handling.
 */
package gateway

import app.renratec.bind.repository.request.UserEventReportRequest
import repository.UserEventReportService

object UserEventReportGateway {
    private val repository = UserEventReportService
    suspend fun reportUserEvent(request: UserEventReportRequest): Boolean =
        repository.reportUserEvent(request)
}
