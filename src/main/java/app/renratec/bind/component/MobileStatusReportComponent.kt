/*
 * Builds a MobileReportRequest from values held in DeviceStatus and sends it through a
 * MobileReportRepositoryImpl created with the component. Each report method tags the request with
 * a type string and the reason's enum name, and fills only the fields for that type.
 * reportFullStatus combines battery, charging, network and screen fields into one request. Every
 * method suspends on repository.report.
 */
package app.renratec.bind.component

import android.content.Context
import app.renratec.bind.repository.impl.MobileReportRepositoryImpl
import app.renratec.bind.request.MobileReportRequest
import db.DeviceStatus
import db.MobileReportRepository
import report.ReportReason
import util.SystemState
import util.brightnessLevel
import util.toCode

/**
 * 设备状态上报
 */
class MobileStatusReportComponent(private val context: Context) {

    /**
     * There is one repository per component instance, and every report method sends through it.
     */
    private val repository: MobileReportRepository = MobileReportRepositoryImpl()

    /**
     * 电量状态数据上报
     */
    suspend fun reportBatteryStatus(reason: ReportReason) {
        val request = MobileReportRequest(
            reason = reason.name,
            type = "BATTERY",
            batteryLevel = DeviceStatus.batteryLevel,
            batteryTemperature = DeviceStatus.batteryTemperature
        )
        repository.report(request)
    }

    /**
     * 充电状态数据上报
     */
    suspend fun reportChargingStatus(reason: ReportReason) {
        val request = MobileReportRequest(
            reason = reason.name,
            type = "CHARGING",
            chargeStatus = DeviceStatus.chargeStatus.toCode(),
            chargeCounter = DeviceStatus.chargeCounter,
        )
        repository.report(request)
    }

    /**
     * 屏幕状态上报
     */
    suspend fun reportScreenStatus(reason: ReportReason) {
        val request = MobileReportRequest(
            reason = reason.name,
            type = "SCREEN",
            screenState = DeviceStatus.screenState.toCode(),
            screenOffTime = DeviceStatus.screenOffTime,
            screenBrightness = (context.brightnessLevel() * 100).toInt()
        )
        repository.report(request)
    }

    /**
     * 网络状态上报
     */
    suspend fun reportNetworkStatus(reason: ReportReason) {
        val request = MobileReportRequest(
            reason = reason.name,
            type = "NETWORK",
            signalStrength = DeviceStatus.signalStrength,
            ssid = DeviceStatus.ssid,
            bssid = DeviceStatus.bssid,
            networkId = DeviceStatus.networkId,
        )
        repository.report(request)
    }

    /**
     * 手机全部状态上报
     */
    suspend fun reportFullStatus(reason: ReportReason) {
        // Fields not set below, such as networkId, batteryTemperature and screenOffTime, keep
        // whatever the no-argument constructor gives them.
        val request = MobileReportRequest()
        request.type = "FULL"

        // Unlike the BATTERY report, the level passes through SystemState.systemLevel before it is
        // sent.
        request.batteryLevel = SystemState.systemLevel(DeviceStatus.batteryLevel)
        request.chargeStatus = DeviceStatus.chargeStatus.toCode()

        request.signalStrength = DeviceStatus.signalStrength
        // Empty ssid and bssid become null here, while the NETWORK report sends them as they are.
        request.ssid = DeviceStatus.ssid.takeIf { it.isNotEmpty() }
        request.bssid = DeviceStatus.bssid.takeIf { it.isNotEmpty() }

        request.screenState = DeviceStatus.screenState.toCode()
        request.screenBrightness = (context.brightnessLevel() * 100).toInt()

        request.reason = reason.name
        repository.report(request)
    }

}
