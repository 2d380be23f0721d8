/*
 * Sends a CallVoipRequest to "/call/voip" through ReportApiClient at QoS 2 and returns the
 * client's Boolean result.
 */
package repository

import app.renratec.bind.repository.request.CallVoipRequest
import enums.MqttQos
import network.ReportApiClient

object CallVoipRepository {
    suspend fun sendCallVoip(request: CallVoipRequest): Boolean =
        ReportApiClient.execute("/call/voip", request, MqttQos.QOS2)
}
