/*
 * Uploads a chat message through ReportApiClient instead of HttpApiClient, asks for MQTT QoS 2
 * (exactly-once delivery), and returns only a Boolean.
 */
package repository

import app.renratec.bind.request.ChatUploadMessageRequest
import enums.MqttQos
import network.ReportApiClient

object ChatUploadMessageApi {

    suspend fun uploadMessage(request: ChatUploadMessageRequest): Boolean {
        return ReportApiClient.client.post(
            "/chat/uploadMessage",
            request,
            MqttQos.QOS2
        )
    }
}
