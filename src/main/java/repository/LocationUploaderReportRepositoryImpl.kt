/*
 * Sends a location report to "/position/report" through ReportApiClient at MQTT QoS level 2, and
 * returns the client's Boolean result.
 */
package repository

import app.renratec.bind.repository.request.LocationUploaderReportRequest
import enums.MqttQos
import network.ReportApiClient

object LocationUploaderReportRepositoryImpl {
    /**
     * 上报定位数据。
     *
     * @param request 定位上报请求对象。
     * @return 上报接口返回的结果。
     */
    suspend fun send(request: LocationUploaderReportRequest): Boolean {
        return ReportApiClient.post(
            path = "/position/report",
            body = request,
            qos = MqttQos.QOS2,
        )
    }
}
