/*
 * Reports a ChatConfirmSendRequest on "/chat/confirmSend" through ReportApiClient at QoS 2 and
 * returns the client's Boolean result.
 */
package repository

import app.renratec.bind.repository.request.ChatConfirmSendRequest
import enums.MqttQos
import network.ReportApiClient

object ChatConfirmSendRepository {
    suspend fun confirmSend(request: ChatConfirmSendRequest): Boolean =
        ReportApiClient.execute(
            "/chat/confirmSend",
            request,
            MqttQos.QOS2,
        )
}
