/*
 * Sends an address tag delete request to the "/address/tagDelete" endpoint through the shared HTTP
 * client.
 */
package repository

import app.renratec.bind.repository.request.AddressTagDeleteRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object AddressTagDeleteApi {

    suspend fun deleteTag(
        request: AddressTagDeleteRequest,
    ): BaseResponse<Any> {
        // The payload is typed as Any, so callers get no typed result beyond the BaseResponse
        // wrapper.
        return HttpApiClient.execute(
            "/address/tagDelete",
            request,
            AddressTagDeleteType().responseType()
        )
    }
}
