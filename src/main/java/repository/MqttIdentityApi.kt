/*
 * Requests the MQTT identity from /mqtt/identity and returns BaseResponse<MqttIdentityResponse>.
 * Storing the result is left to the caller; nothing here writes it locally.
 */
package repository

import app.renratec.bind.repository.request.MqttIdentityRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.MqttIdentityResponse
import network.HttpApiClient

object MqttIdentityApi {

    suspend fun fetchMqttIdentity(request: MqttIdentityRequest): BaseResponse<MqttIdentityResponse> {
        return HttpApiClient.client.post(
            "/mqtt/identity",
            request,
            object : HttpApiClient.ResponseTypeToken<MqttIdentityResponse>() {}.type()
        )
    }
}
