/*
 * Reports a writing status to /chat/writing through ReportApiClient with MQTT QoS 0 (at-most-once
 * delivery) and returns the client's Boolean.
 */
package repository

import app.renratec.bind.repository.request.ChatWritingRequest
import enums.MqttQos
import network.ReportApiClient

object ChatWritingApi {

    suspend fun sendWritingStatus(request: ChatWritingRequest): Boolean {
        return ReportApiClient.client.post(
            "/chat/writing",
            request,
            MqttQos.QOS0
        )
    }
}
