/*
 * Fetches all extensions by sending an ExtensionAllRequest to /extension/all through
 * HttpApiClient. The reply is typed as BaseResponse<ExtensionAllResponse> through an anonymous
 * ResponseTypeToken.
 */
package repository

import network.HttpApiClient
import app.renratec.bind.repository.request.ExtensionAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ExtensionAllResponse

object ExtensionAllService {
    suspend fun fetchAllExtensions(extensionAllRequest: ExtensionAllRequest): BaseResponse<ExtensionAllResponse> = HttpApiClient.request(path = "/extension/all", data = extensionAllRequest, type = object : HttpApiClient.ResponseTypeToken<ExtensionAllResponse>() {}.type)
}
