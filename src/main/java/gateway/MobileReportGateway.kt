/*
 * Sends a MobileReportRequest through the private MobileReportRepository.sendMobileReport and
 * returns its Boolean result unchanged.
 */
package gateway

import app.renratec.bind.repository.request.MobileReportRequest
import repository.MobileReportRepository

object MobileReportGateway {
    private val repository = MobileReportRepository

    suspend fun reportMobileEvent(request: MobileReportRequest): Boolean = repository.sendMobileReport(request)
}
