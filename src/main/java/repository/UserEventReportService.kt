/*
 * Reports a user event to /userEvent/report through ReportApiClient with MQTT QoS 2 and returns
 * the client's Boolean result.
 */
package repository

import network.ReportApiClient
import app.renratec.bind.repository.request.UserEventReportRequest
import enums.MqttQos

object UserEventReportService {
    suspend fun reportUserEvent(userEventReportRequest: UserEventReportRequest): Boolean = ReportApiClient.request(path = "/userEvent/report", data = userEventReportRequest, mqttQos = MqttQos.QOS2)
}
