/*
 * Reports a chat as read by posting the request to /chat/read through ReportApiClient at QOS2, and
 * returns that call's Boolean.
 */
package repository

import app.renratec.bind.repository.request.ChatReadRequest
import enums.MqttQos
import network.ReportApiClient

/** /chat/read：QOS2，无类型。 */
object ChatReadApi {

    suspend fun markChatRead(request: ChatReadRequest): Boolean {
        return ReportApiClient.client.post("/chat/read", request, MqttQos.QOS2)
    }
}
