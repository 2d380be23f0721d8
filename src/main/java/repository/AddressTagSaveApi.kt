/*
 * Saves an address tag by sending the request to "/address/tagSaveV2" through the shared HTTP
 * client.
 */
package repository

import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object AddressTagSaveApi {

    suspend fun saveTag(
        request: AddressTagSaveRequest,
    ): BaseResponse<AddressTagSaveResponse> {
        // The type token makes the response data an AddressTagSaveResponse inside BaseResponse.
        return HttpApiClient.execute(
            "/address/tagSaveV2",
            request,
            AddressTagSaveType().responseType()
        )
    }
}
