/*
 * Sends a ChatPhotoRequest to /photoRequest/send through ReportApiClient at QOS2 and returns the
 * Boolean from that post.
 */
package repository

import app.renratec.bind.repository.request.ChatPhotoRequest
import enums.MqttQos
import network.ReportApiClient

/** /photoRequest/send：QOS2，无类型。 */
object PhotoRequestApi {

    suspend fun sendPhotoRequest(request: ChatPhotoRequest): Boolean {
        return ReportApiClient.client.post("/photoRequest/send", request, MqttQos.QOS2)
    }
}
