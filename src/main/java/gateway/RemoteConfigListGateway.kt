/*
 * Forwards the request to RemoteConfigListRepository and returns its BaseResponse holding a List
 * of RemoteConfigListResponse, passed back unchanged with no filtering or caching here.
 */
package gateway

import app.renratec.bind.repository.request.RemoteConfigListRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.RemoteConfigListResponse
import repository.RemoteConfigListRepository

object RemoteConfigListGateway {
    private val repository = RemoteConfigListRepository
    suspend fun fetchRemoteConfigList(
        request: RemoteConfigListRequest
    ): BaseResponse<List<RemoteConfigListResponse>> =
        repository.fetchRemoteConfigList(request)
}
