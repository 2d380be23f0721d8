package repository

import app.renratec.bind.repository.request.RemoteConfigListRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.RemoteConfigListResponse
import network.HttpApiClient

/** The remote config entries (feature switches and values) for a scene, from `/funConfig/list`. */
object RemoteConfigListRepository {
    suspend fun fetchRemoteConfigList(request: RemoteConfigListRequest): BaseResponse<List<RemoteConfigListResponse>> =
        HttpApiClient.request(
            path = "/funConfig/list",
            data = request,
            type = object : HttpApiClient.ResponseTypeToken<List<RemoteConfigListResponse>>() {}.type,
        )
}
