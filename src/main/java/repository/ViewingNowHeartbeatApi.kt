/*
 * Sends a viewing-now heartbeat to "/active/heartbeat" through the report client and returns its
 * Boolean result.
 */
package repository

import app.renratec.bind.repository.request.ViewingNowRequest
import enums.MqttQos
import network.ReportApiClient

object ViewingNowHeartbeatApi {

    suspend fun sendHeartbeat(request: ViewingNowRequest): Boolean {
        // MQTT QoS 0 means at-most-once delivery.
        return ReportApiClient.report("/active/heartbeat", request, MqttQos.QOS0)
    }

}
