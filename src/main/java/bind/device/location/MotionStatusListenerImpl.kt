/*
 * Classifies the device's motion as static, walking or automotive from step-sensor events and
 * location samples, and reports status and step changes through suspend callbacks. start registers
 * one listener for the step counter and step detector and starts a periodic timer; sensor events
 * are relaunched on AppEntry.scope into handlers that update step evidence under a single lock,
 * while consumeLocationSample turns location history into automotive evidence. Each of these paths
 * ends in updateMotionStatus, which compares the status resolved from evidence freshness with the
 * stored one and builds a change event. Events are delivered after the lock is released, and only
 * while started.
 */
package bind.device.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.bridge.LocationStateFacade
import app.location.LocationHelper
import app.motion.events.MotionSnapshot
import app.motion.events.MotionStatusChanged
import app.motion.events.MotionStepChanged
import tracking.MotionStatus
import app.renratec.bind.app.AppEntry
import app.background.timer.MotionListenerTimeoutTimer
import kotlinx.coroutines.launch
import kotlin.math.floor

object MotionStatusListenerImpl {
    /**
     * Held by start, stop, the getters, the handlers and consumeLocationSample while they touch
     * the fields below; suspend calls stay outside it because a synchronized block cannot suspend.
     */
    private val lock = Object()
    private val sensorManager = AppEntry.getInstance().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var onMotionStatusChanged: (suspend (MotionStatusChanged) -> Unit)? = null
    private var onStepCountChanged: (suspend (MotionStepChanged) -> Unit)? = null
    private var started: Boolean = false
    private var motionStatus: MotionStatus = MotionStatus.STATIC
    /**
     * With a step counter this is its last raw cumulative value; without one it is the
     * detector-accumulated count. Snapshots and step events report it.
     */
    private var lastRawStepCount: Int = 0
    /**
     * Time of the last status change, or of start.
     */
    private var lastMotionTimestamp: Long = 0L
    /**
     * Rewritten by updateEvidenceTimes; 0 means no walking evidence, which isEvidenceFresh treats
     * as stale.
     */
    private var lastWalkingTimestamp: Long = 0L
    /**
     * Set by consumeLocationSample when displacement is detected.
     */
    private var lastAutomotiveTimestamp: Long = 0L
    /**
     * One entry per detector event within the last 60000 ms.
     */
    private var stepTimestamps: MutableList<Long> = mutableListOf()
    private var stepEvidence: MutableList<StepEvidence> = mutableListOf()
    private var locationHistory: MutableList<LocationSample> = mutableListOf()
    private var sensorListener: SensorEventListener? = null
    private var stepCounterRegistered: Boolean = false
    /**
     * Null until the first counter reading, which only seeds the count and reports nothing.
     */
    private var baselineStepCount: Int? = null
    /**
     * Running detector count, used only when the counter failed to register.
     */
    private var accumulatedSteps: Int = 0

    suspend fun start(onMotionStatusChanged: (suspend (MotionStatusChanged) -> Unit), onStepCountChanged: (suspend (MotionStepChanged) -> Unit)) {
        // Read before the lock because currentTimestamp suspends.
        val timestampMs = currentTimestamp()
        synchronized(lock) {
            // A repeated start keeps the first callbacks and state.
            if (started) {
                return
            }
            this.onMotionStatusChanged = onMotionStatusChanged
            this.onStepCountChanged = onStepCountChanged
            started = true
            motionStatus = MotionStatus.STATIC
            lastRawStepCount = 0
            lastMotionTimestamp = timestampMs
            lastWalkingTimestamp = 0L
            lastAutomotiveTimestamp = 0L
            stepTimestamps = mutableListOf()
            stepEvidence = mutableListOf()
            locationHistory = mutableListOf()
            stepCounterRegistered = false
            baselineStepCount = null
            accumulatedSteps = 0
            registerSensors()
        }
        // The timer tick re-prunes and re-resolves, so status decays to STATIC even when no sensor
        // or location event arrives.
        MotionListenerTimeoutTimer.setCallback { handleTimeoutTick() }
        MotionListenerTimeoutTimer.start()
    }

    suspend fun stop() {
        synchronized(lock) {
            if (!started) {
                return
            }
            started = false
            onMotionStatusChanged = null
            onStepCountChanged = null
            // Also resets the baseline, so a later start reseeds from the next counter reading.
            unregisterSensors()
            stepTimestamps.clear()
            stepEvidence.clear()
            locationHistory.clear()
        }
        MotionListenerTimeoutTimer.stop()
    }

    /**
     * Keeps only the newest 40 samples, which bounds the 60-second lookback in
     * hasDisplacementEvidence; with 41 samples the oldest is dropped.
     */
    fun trimLocationHistory() {
        val history = locationHistory
        if (history.size <= 40) return
        locationHistory = history.takeLast(40).toMutableList()
    }

    /**
     * Drops entries more than 60000 ms older than timestampMs; at 100000 an entry at 40000 stays
     * (diff 60000) and one at 39999 goes.
     */
    fun pruneOldEvidence(timestampMs: Long) {
        stepTimestamps = stepTimestamps.filter { (timestampMs - it) <= 60000 }.toMutableList()
        stepEvidence = stepEvidence.filter { (timestampMs - it.timestampMs) <= 60000 }.toMutableList()
    }

    private fun unregisterSensors() {
        val listener = sensorListener
        if (listener != null) {
            // Any throwable is ignored so the state below is still reset.
            try {
                sensorManager.unregisterListener(listener)
            } catch (ignored: Throwable) {
            }
        }
        sensorListener = null
        stepCounterRegistered = false
        baselineStepCount = null
        accumulatedSteps = 0
    }

    /**
     * Both sensors share one listener, which dispatches on sensor type to the suspend handlers.
     */
    private fun registerSensors() {
        val stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        stepCounterRegistered = false
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                val safeEvent = event ?: return
                if (safeEvent.sensor.type == Sensor.TYPE_STEP_COUNTER) {
                    AppEntry.scope.launch {
                        // The counter reports a cumulative float count in values[0]; it is floored
                        // to an Int.
                        this@MotionStatusListenerImpl.handleStepCounterChanged(floor(safeEvent.values[0].toDouble()).toInt())
                    }
                } else if (safeEvent.sensor.type == Sensor.TYPE_STEP_DETECTOR) {
                    AppEntry.scope.launch {
                        // Each detector event counts as exactly one step.
                        this@MotionStatusListenerImpl.handleStepDetectorChanged(1)
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
        sensorListener = listener
        if (stepCounter != null) {
            // Only a successful counter registration switches the
            // detector path out of counting steps.
            stepCounterRegistered = sensorManager.registerListener(listener, stepCounter, SensorManager.SENSOR_DELAY_NORMAL)
        }
        if (stepDetector != null) {
            // Registered even when the counter succeeds, so detector events keep feeding walking
            // evidence.
            sensorManager.registerListener(listener, stepDetector, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Pruning first keeps the window relative to this event; the new timestamp is then added and
     * lastWalkingTimestamp recomputed.
     */
    private fun onStepDetected(timestampMs: Long): MotionStatusChanged? {
        pruneOldEvidence(timestampMs)
        stepTimestamps.add(timestampMs)
        updateEvidenceTimes()
        return updateMotionStatus(timestampMs)
    }

    /**
     * A zero delta records nothing but still re-resolves the status against timestampMs.
     */
    private fun recordStepCountDelta(delta: Int, timestampMs: Long): MotionStatusChanged? {
        pruneOldEvidence(timestampMs)
        if (delta > 0) {
            stepEvidence.add(StepEvidence(timestampMs, delta))
            updateEvidenceTimes()
        } else if (delta < 0) {
            stepEvidence.clear()
            updateEvidenceTimes()
        }
        return updateMotionStatus(timestampMs)
    }

    private fun totalRecentSteps(): Int {
        var total = 0
        stepEvidence.forEach { total += it.delta }
        return total
    }

    /**
     * Walking evidence needs at least 20 detector events or at least 20 counter steps inside the
     * 60 s window; the later qualifying timestamp wins, else 0. Example: 19 detector events and
     * counter deltas totalling 25, the last at 50000, give lastWalkingTimestamp 50000.
     */
    private fun updateEvidenceTimes() {
        var latest = if (stepTimestamps.size >= 20) stepTimestamps.last() else 0L
        val evidence = stepEvidence
        if (totalRecentSteps() >= 20 && evidence.isNotEmpty()) {
            val timestamp = evidence.last().timestampMs
            if (timestamp > latest) {
                latest = timestamp
            }
        }
        lastWalkingTimestamp = latest
    }

    /**
     * Runs after a transition to the new status. Entering AUTOMOTIVE clears step history, so
     * walking must rebuild 20 steps; WALKING clears automotive evidence, so a new displacement is
     * needed to switch back.
     */
    private fun resetForStatus(status: MotionStatus) {
        when (status) {
            MotionStatus.AUTOMOTIVE -> {
                lastWalkingTimestamp = 0L
                clearHistory()
            }

            MotionStatus.WALKING -> {
                lastAutomotiveTimestamp = 0L
            }

            MotionStatus.STATIC -> {
                lastWalkingTimestamp = 0L
                clearHistory()
                lastAutomotiveTimestamp = 0L
            }

            else -> {
            }
        }
    }

    /**
     * Location history is left intact.
     */
    private fun clearHistory() {
        stepTimestamps.clear()
        stepEvidence.clear()
    }

    /**
     * Freshness uses the network time read here, while gpsLocateTime is stored in the sample and
     * drives the 60-second lookback. Invalid samples or a stopped listener yield no event.
     */
    suspend fun consumeLocationSample(longitude: Double, latitude: Double, gpsLocateTime: Long, speed: Double) {
        val timestamp = currentTimestamp()
        val motionStatusChanged = synchronized(lock) {
            if (!started || !isValidLocation(longitude, latitude, gpsLocateTime)) {
                return@synchronized null
            } else {
                locationHistory.add(LocationSample(longitude, latitude, gpsLocateTime))
                trimLocationHistory()
                if (hasDisplacementEvidence(speed)) {
                    lastAutomotiveTimestamp = timestamp
                }
                return@synchronized updateMotionStatus(timestamp)
            }
        }
        motionStatusChanged?.let { notifyMotionStatusChanged(it) }
    }

    /**
     * Returns the state under the lock so its fields are mutually consistent.
     */
    fun getSnapshot(): MotionSnapshot {
        return synchronized(lock) {
            createSnapshot()
        }
    }

    fun getMotionStatus(): MotionStatus {
        return synchronized(lock) { motionStatus }
    }

    /**
     * Example: the first reading 1000 only seeds; 1012 then gives delta 12, a step event (1012,
     * 12) and counter evidence of 12.
     */
    private suspend fun handleStepCounterChanged(rawStepCount: Int) {
        val timestamp = currentTimestamp()
        var stepChanged: MotionStepChanged? = null
        var statusChanged: MotionStatusChanged? = null
        synchronized(lock) {
            if (!started) return
            if (baselineStepCount == null) {
                baselineStepCount = rawStepCount
                lastRawStepCount = rawStepCount
                return
            }
            val delta = rawStepCount - lastRawStepCount
            // A smaller raw count means the counter was reset, so rebase on it
            if (delta < 0) {
                baselineStepCount = rawStepCount
                lastRawStepCount = rawStepCount
                stepEvidence.clear()
                updateEvidenceTimes()
                return
            }
            // Must precede buildStepEvent, which reports lastRawStepCount.
            lastRawStepCount = rawStepCount
            stepChanged = buildStepEvent(delta, timestamp)
            statusChanged = recordStepCountDelta(delta, timestamp)
        }
        // Step events are delivered before status events, both after the lock is released.
        stepChanged?.let { notifyStepCountChanged(it) }
        statusChanged?.let { notifyMotionStatusChanged(it) }
    }

    private suspend fun handleStepDetectorChanged(delta: Int) {
        val timestamp = currentTimestamp()
        var stepChanged: MotionStepChanged? = null
        var statusChanged: MotionStatusChanged? = null
        synchronized(lock) {
            if (!started || delta <= 0) return
            // Without a step counter, steps are counted from detector events
            if (!stepCounterRegistered) {
                // Example: accumulatedSteps 7 becomes 8 and the event carries (8, 1, timestamp).
                accumulatedSteps += delta
                lastRawStepCount = accumulatedSteps
                stepChanged = MotionStepChanged(lastRawStepCount, delta, timestamp)
            }
            statusChanged = onStepDetected(timestamp)
        }
        stepChanged?.let { notifyStepCountChanged(it) }
        statusChanged?.let { notifyMotionStatusChanged(it) }
    }

    /**
     * Periodic tick from MotionListenerTimeoutTimer; it only ages evidence and notifies if the
     * status changes.
     */
    private suspend fun handleTimeoutTick() {
        val timestamp = currentTimestamp()
        val motionStatusChanged = synchronized(lock) {
            if (!started) return
            pruneOldEvidence(timestamp)
            updateEvidenceTimes()
            updateMotionStatus(timestamp)
        }
        motionStatusChanged?.let { notifyMotionStatusChanged(it) }
    }

    /**
     * Returns null when the resolved status matches the stored one. On a change it records the
     * time, applies resetForStatus and snapshots the state after that reset.
     */
    private fun updateMotionStatus(timestampMs: Long) = resolveMotionStatus(timestampMs).let { status ->
        val previousStatus = motionStatus
        return@let if (status == previousStatus) {
            null
        } else {
            motionStatus = status
            lastMotionTimestamp = timestampMs
            resetForStatus(status)
            MotionStatusChanged(previousStatus, status, timestampMs, createSnapshot())
        }
    }

    /**
     * Automotive stays fresh for 180000 ms, walking for 60000 ms. Example: automotive at 100000,
     * walking at 150000: at 200000 both are fresh and walking is newer, so WALKING; at 260000
     * walking (diff 110000) is stale and automotive (diff 160000) is fresh, so AUTOMOTIVE.
     */
    fun resolveMotionStatus(now: Long): MotionStatus {
        val isAutoFresh = isEvidenceFresh(lastAutomotiveTimestamp, now, 180000L)
        val isWalkFresh = isEvidenceFresh(lastWalkingTimestamp, now, 60000L)
        // Automotive evidence wins unless walking evidence is newer
        return if (isAutoFresh && (!isWalkFresh || lastAutomotiveTimestamp >= lastWalkingTimestamp)) {
            MotionStatus.AUTOMOTIVE
        } else if (isWalkFresh) {
            MotionStatus.WALKING
        } else {
            MotionStatus.STATIC
        }
    }

    /**
     * Two tests: a finite speed above 5.0 with the last hop at least 100.0 apart, or the current
     * sample at least 200.0 away from a sample recorded 60000 ms or more earlier, both as measured
     * by LocationHelper.distanceBetween.
     */
    private fun hasDisplacementEvidence(currentSpeedMeterPerSec: Double): Boolean {
        if (locationHistory.size < 2) {
            return false
        }
        val locationHistory = locationHistory
        val currentLocation = locationHistory.last()
        if (!currentSpeedMeterPerSec.isInfinite() && !currentSpeedMeterPerSec.isNaN() && currentSpeedMeterPerSec > 5.0) {
            val previousLocation = locationHistory[locationHistory.lastIndex - 1]
            if (LocationHelper.distanceBetween(previousLocation.latitude, previousLocation.longitude, currentLocation.latitude, currentLocation.longitude) >= 100.0) {
                return true
            }
        }
        // Scanning newest first picks the most recent sample at least 60000 ms older than the
        // current one; none within the 40-sample history means no evidence.
        val oldLocation = locationHistory.asReversed().firstOrNull { (currentLocation.timestampMs - it.timestampMs) >= 60000 } ?: return false
        return LocationHelper.distanceBetween(oldLocation.latitude, oldLocation.longitude, currentLocation.latitude, currentLocation.longitude) >= 200.0
    }

    /**
     * Rejects non-positive times, NaN or infinite coordinates and out-of-range values; the bounds
     * ±90 and ±180 themselves are accepted.
     */
    private fun isValidLocation(longitude: Double, latitude: Double, gpsLocateTime: Long): Boolean {
        if (gpsLocateTime <= 0) {
            return false
        }
        if (latitude.isInfinite() || latitude.isNaN() || longitude.isInfinite() || longitude.isNaN() || latitude < -90.0 || latitude > 90.0 || longitude < -180.0 || longitude > 180.0) {
            return false
        }
        return true
    }

    /**
     * A timestamp of 0 or below means absent, a future timestamp (negative diff) is stale, and the
     * expiry limit itself still counts as fresh.
     */
    private fun isEvidenceFresh(evidenceTimeMs: Long, now: Long, expireMs: Long): Boolean {
        if (evidenceTimeMs <= 0) {
            return false
        }
        val diff = now - evidenceTimeMs
        if (diff < 0) {
            return false
        }
        return diff <= expireMs
    }

    /**
     * Returns null for a zero delta so unchanged counter readings emit no step event.
     */
    private fun buildStepEvent(delta: Int, timestamp: Long) = if (delta == 0) {
        null
    } else {
        MotionStepChanged(lastRawStepCount, delta, timestamp)
    }

    /**
     * The last snapshot field is always null here.
     */
    private fun createSnapshot() = MotionSnapshot(
        motionStatus,
        lastRawStepCount,
        lastMotionTimestamp,
        lastWalkingTimestamp,
        lastAutomotiveTimestamp,
        null
    )

    /**
     * Re-checks started under the lock, so an event computed before stop is dropped; the callback
     * runs outside the lock.
     */
    private suspend fun notifyMotionStatusChanged(cbo: MotionStatusChanged) {
        var callback: (suspend (MotionStatusChanged) -> Unit)? = null
        synchronized(lock) {
            if (started) {
                callback = onMotionStatusChanged
            } else {
                return
            }
        }
        callback?.invoke(cbo)
    }

    private suspend fun notifyStepCountChanged(cbo: MotionStepChanged) {
        var callback: (suspend (MotionStepChanged) -> Unit)? = null
        synchronized(lock) {
            if (started) {
                callback = onStepCountChanged
            } else {
                return
            }
        }
        callback?.invoke(cbo)
    }

    /**
     * All timing in this object uses this network time, not the system clock.
     */
    private suspend fun currentTimestamp(): Long {
        return LocationStateFacade.getNetworkTime().timestamp
    }

    /**
     * Location samples kept in locationHistory. Coordinates are compared with compareTo, so NaN
     * equals NaN while 0.0 and -0.0 differ.
     */
    class LocationSample(longitude: Double, latitude: Double, timestampMs: Long) {
        val longitude: Double
        val latitude: Double
        val timestampMs: Long

        init {
            this.longitude = longitude
            this.latitude = latitude
            this.timestampMs = timestampMs
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LocationSample) {
                return false
            }
            if (longitude.compareTo(other.longitude) != 0) {
                return false
            }
            if (latitude.compareTo(other.latitude) != 0) {
                return false
            }
            if (timestampMs == other.timestampMs) {
                return true
            }
            return false
        }

        override fun hashCode(): Int {
            return ((longitude.hashCode() * 31) + latitude.hashCode()) * 31 + timestampMs.hashCode()
        }

        override fun toString(): String {
            return "LocationHistoryItem(longitude=" + longitude + ", latitude=" + latitude + ", timestampMs=" + timestampMs + ")"
        }
    }

    /**
     * One counter delta with its arrival time; totalRecentSteps sums these within the 60-second
     * window.
     */
    class StepEvidence(timestampMs: Long, delta: Int) {
        val delta: Int
        val timestampMs: Long

        init {
            this.timestampMs = timestampMs
            this.delta = delta
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is StepEvidence) {
                return false
            }
            if (timestampMs != other.timestampMs) {
                return false
            }
            if (delta == other.delta) {
                return true
            }
            return false
        }

        override fun hashCode(): Int {
            return (timestampMs.hashCode() * 31) + delta
        }

        override fun toString(): String {
            return "StepEvidenceItem(timestampMs=" + timestampMs + ", delta=" + delta + ")"
        }
    }
}
