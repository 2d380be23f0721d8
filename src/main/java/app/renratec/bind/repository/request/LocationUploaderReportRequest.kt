/*
 * Holds one location report as a flat set of optional values that Moshi turns into JSON. Every
 * property defaults to null and is a var, so callers can build it with no arguments and fill in
 * only what they have.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationUploaderReportRequest(
    var timezone: String? = null,
    var longitude: Double? = null,
    var latitude: Double? = null,
    var gpsLocateTime: Long? = null,
    var accuracy: Double? = null,
    var speed: Double? = null,
    var traffic: String? = null,
    var isForeign: Int? = null,
    var stepCount: Int? = null,
    var extraParam: String? = null,
    var compensatereason: String? = null,
    var initiateRequestReason: String? = null,
    var source: String? = null,
    var needRegeo: Boolean? = null,
    var regeoSdk: String? = null,
    var regeoResult: String? = null,
    var systemRegeoResult: String? = null,
    var realTimeMobilityOn: Int? = null,
    var provider: String? = null,
    var filterReason: String? = null,
    var errorCode: String? = null,
    var locationResultType: String? = null,
    var locationMode: String? = null,
    var triggerLocationSource: String? = null,
    var distanceFromLastTime: Double? = null,
    var stepFromLastTime: Int? = null,
    var direction: Double? = null,
    var altitude: Double? = null,
    var verticalAccuracy: Double? = null,
    var gpsStatusType: String? = null,
    var networkLocationEnable: Int? = null,
    var gpsLocationEnable: Int? = null,
    var isWifiScanEnable: Int? = null,
    var backgroundRestrictedStatus: String? = null,
    var ssid: String? = null,
    var bssid: String? = null,
    var motionCoreResult: String? = null,
    var isSimulatedBySoftware: Boolean? = null,
    var isProducedByAccessory: Boolean? = null,
)
