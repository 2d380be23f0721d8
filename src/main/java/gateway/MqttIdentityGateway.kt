/*
 * Passes an MqttIdentityRequest to MqttIdentityApi.fetchMqttIdentity and returns its typed
 * BaseResponse unchanged; it does not write MqttIdentityLocalStore, so persisting the result is
 * left to callers.
 */
package gateway

import app.renratec.bind.repository.request.MqttIdentityRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.MqttIdentityResponse
import repository.MqttIdentityApi

object MqttIdentityGateway {
    val repository = MqttIdentityApi

    suspend fun fetchMqttIdentity(request: MqttIdentityRequest): BaseResponse<MqttIdentityResponse> =
        repository.fetchMqttIdentity(request)
}
