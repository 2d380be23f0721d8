/*
 * Sends the report request through LocationUploaderReportRepositoryImpl.send and returns its
 * Boolean result, with no retry or mapping here.
 */
package gateway

import app.renratec.bind.repository.request.LocationUploaderReportRequest
import repository.LocationUploaderReportRepositoryImpl

object LocationUploaderReportGateway {
    private val repository = LocationUploaderReportRepositoryImpl
    suspend fun reportLocationUploader(request: LocationUploaderReportRequest): Boolean =
        repository.send(request)
}
