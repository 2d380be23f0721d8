package gateway

import app.renratec.bind.repository.request.ExtensionAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ExtensionAllResponse
import repository.ExtensionAllService

/**
 * Delegates straight to ExtensionAllService; callers receive the repository's BaseResponse
 * exactly as it is returned.
 */
object ExtensionAllGateway {
    private val repository = ExtensionAllService
    suspend fun fetchExtensionAll(request: ExtensionAllRequest): BaseResponse<ExtensionAllResponse> =
        repository.fetchAllExtensions(request)
}
