/*
 * Posts a phone status report to /mobile/report through ReportApiClient at MQTT QoS 2, then writes
 * the Boolean result together with the JSON-serialized request to the debug log before returning
 * that result.
 */
package repository

import app.renratec.bind.repository.request.MobileReportRequest
import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import enums.MqttQos
import network.ReportApiClient

internal object MobileReportRepository {
    /**
     * 函数说明：以 QOS2 上报手机状态，并记录上报结果。
     */
    suspend fun sendMobileReport(request: MobileReportRequest?): Boolean {
        val result = ReportApiClient.post(
            "/mobile/report",
            request,
            MqttQos.QOS2
        )
        DebugReportBridge.writeLog(
            "手机状态",
            "上报结果",
            "route:/mobile/report result:$result request:${JsonBridge.toJson(request)}"
        )
        return result
    }
}
