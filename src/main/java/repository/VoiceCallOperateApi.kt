/*
 * Reports a voice call operation to "/voiceCall/operate" through the report client and returns its
 * Boolean result.
 */
package repository

import app.renratec.bind.repository.request.VoiceCallOperateRequest
import enums.MqttQos
import network.ReportApiClient

object VoiceCallOperateApi {

    // QOS2
    suspend fun operateVoiceCall(
        request: VoiceCallOperateRequest,
    ): Boolean {
        // MQTT QoS 2 asks for exactly-once delivery of this report.
        return ReportApiClient.report(
            "/voiceCall/operate",
            request,
            MqttQos.QOS2
        )
    }

}
