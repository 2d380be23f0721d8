/*
 * Delegates the save request to LogbackSaveRepository, imported from package datasource, and
 * returns its BaseResponse of Any with no typed payload.
 */
package gateway

import app.renratec.bind.repository.request.LogbackSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import datasource.LogbackSaveRepository

object LogbackSaveGateway {
    private val repository = LogbackSaveRepository
    suspend fun saveLogback(request: LogbackSaveRequest): BaseResponse<Any> =
        repository.saveLogback(request)
}
