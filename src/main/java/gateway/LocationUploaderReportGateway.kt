package gateway

import app.renratec.bind.repository.request.LocationUploaderReportRequest
import datasource.LocationUploaderReportRepository

/**
 * Returns the repository's Boolean result directly, with no retry, logging or queueing in this
 * object.
 */
object LocationUploaderReportGateway {
    private val repository = LocationUploaderReportRepository
    suspend fun reportLocationUploader(request: LocationUploaderReportRequest): Boolean =
        repository.reportLocationUploader(request)
}
