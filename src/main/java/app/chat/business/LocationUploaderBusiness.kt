package app.chat.business

import app.bridge2.DebugReportBridge
import app.motion.events.LocationError
import app.motion.events.LocationSample
import app.motion.events.LocationTriggerSingle
import app.motion.events.LocationUpdatePolicy
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.sensor.PolicyFacade
import gateway.LocationUploaderReportGateway
import tracking.AccuracyMode
import tracking.ActivityType
import java.util.TimeZone

/**
 * 位置上报：runs the device location listener (PolicyFacade -> LocationListenerImpl) with the
 * update policy, reports every fix to the server (/position/report) and answers the single,
 * compensating requests of the other jobs; real-time mode shortens the interval.
 */
object LocationUploaderBusiness {

    private const val TAG = "位置上报"
    private const val INTERVAL_SEC = 60
    private const val REALTIME_INTERVAL_SEC = 5
    private const val DISTANCE_INTERVAL_METER = 50.0
    private const val REALTIME_DISTANCE_INTERVAL_METER = 5.0
    private const val SINGLE_TIMEOUT_SEC = 15

    private var started = false
    private var realtimeOn = false
    private var lastSample: LocationSample? = null

    private fun policy(): LocationUpdatePolicy = LocationUpdatePolicy(
        motionMode = if (realtimeOn) ActivityType.WALKING else ActivityType.STATIONARY,
        realtimeOn = realtimeOn,
        timeIntervalSec = if (realtimeOn) REALTIME_INTERVAL_SEC else INTERVAL_SEC,
        distanceIntervalMeter = if (realtimeOn) REALTIME_DISTANCE_INTERVAL_METER else DISTANCE_INTERVAL_METER,
        accuracyMode = if (realtimeOn) AccuracyMode.HIGH else AccuracyMode.BALANCED,
        singleTimeoutSec = SINGLE_TIMEOUT_SEC
    )

    /** The last fix that was reported, as the location entity the other jobs read. */
    fun buildLocationInfo(): LocationInfoEntity {
        val sample = lastSample ?: return LocationInfoEntity()
        return LocationInfoEntity(
            longitude = sample.longitude,
            latitude = sample.latitude,
            gpsLocateTime = sample.gpsLocateTime,
            speed = sample.speed,
            accuracy = sample.accuracy,
            realTimeMobilityOn = realtimeOn
        )
    }

    suspend fun start() {
        if (started) return
        started = true
        PolicyFacade.start(policy(), { sample -> report(sample, "continuous", null, null) }, ::logError)
    }

    suspend fun stop() {
        if (!started) return
        started = false
        PolicyFacade.stopAll()
    }

    /** Switches real-time mode; true when the mode changed. */
    suspend fun updateRealtimeMode(isOn: Boolean): Boolean {
        if (realtimeOn == isOn) return false
        realtimeOn = isOn
        if (started) PolicyFacade.updatePolicy(policy())
        return true
    }

    /** One fix now, reported with the reason another job asked for it. */
    suspend fun requestCompensateReport(trigger: String, extraParam: String, compensateReason: String, timeoutSec: Int?) {
        PolicyFacade.triggerSingle(
            LocationTriggerSingle(
                trigger = trigger,
                extraParam = extraParam,
                compensateReason = compensateReason,
                timeoutSec = timeoutSec,
                onSuccess = { sample -> report(sample, trigger, extraParam, compensateReason) },
                onFail = ::logError
            )
        )
    }

    private suspend fun report(sample: LocationSample, trigger: String, extraParam: String?, compensateReason: String?) {
        lastSample = sample
        val request = LocationUploaderReportRequest(
            timezone = TimeZone.getDefault().id,
            longitude = sample.longitude,
            latitude = sample.latitude,
            gpsLocateTime = sample.gpsLocateTime,
            accuracy = sample.accuracy,
            speed = sample.speed,
            isForeign = sample.isForeign,
            extraParam = extraParam,
            compensatereason = compensateReason,
            initiateRequestReason = trigger,
            source = sample.source,
            realTimeMobilityOn = if (realtimeOn) 1 else 0,
            direction = sample.direction,
            altitude = sample.altitude,
            verticalAccuracy = sample.verticalAccuracy,
            gpsStatusType = sample.gpsStatusType,
            isSimulatedBySoftware = sample.isSimulatedBySoftware,
            isProducedByAccessory = sample.isProducedByAccessory,
        )
        val sent = LocationUploaderReportGateway.reportLocationUploader(request)
        DebugReportBridge.writeLog(TAG, "report", "trigger:$trigger sent:$sent")
    }

    private suspend fun logError(error: LocationError) {
        DebugReportBridge.writeLog(TAG, "locate", "code:${error.code} source:${error.source} message:${error.message}")
    }
}
