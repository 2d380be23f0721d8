/*
 * Posts a ChatReceivedRequest to /chat/received through ReportApiClient at QOS2 and returns the
 * Boolean that post gives back.
 */
package repository

import app.renratec.bind.repository.request.ChatReceivedRequest
import enums.MqttQos
import network.ReportApiClient

/** /chat/received：QOS2，无类型。 */
object ChatReceivedApi {

    suspend fun markChatReceived(request: ChatReceivedRequest): Boolean {
        return ReportApiClient.client.post("/chat/received", request, MqttQos.QOS2)
    }
}
