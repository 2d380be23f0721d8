package bind.device.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.bridge2.ActionBridge
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Keeps one shared sensor registration and callback; all mutable state except sensorListener is
 * read and written inside ActionBridge.runSynchronized on lock, because sensor coroutines, the
 * main-thread dispatch and the start/stop callers can all touch it.
 */
object OrientationListener {

    private const val SAMPLE_INTERVAL_MS = 0L
    private const val DIRECTION_EPSILON = 0f
    private const val DISPATCH_INTERVAL_MS = 0L
    private val sensorManager: SensorManager = AppEntry.getInstance().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * 3x3 rotation matrix, filled in place by getRotationMatrixFromVector and reused for every
     * event.
     */
    private val rotationMatrix = FloatArray(9)
    /**
     * getOrientation writes azimuth, pitch and roll in radians here; only index 0 (azimuth) is
     * read.
     */
    private val orientationAngles = FloatArray(3)
    private var directionListener: ((Float) -> Unit)? = null
    /**
     * Zero means no accepted sample yet, which lets the first sample pass the interval checks.
     */
    private var lastSampleTime = 0L
    private var lastDispatchTime = 0L
    /**
     * Null until a direction is accepted, so the first direction always passes the change check.
     */
    private var lastDirection: Float? = null
    private var isListening = false
    private var sensorListener: SensorEventListener? = null
    private val lock = Any()

    /**
     * Replaces the callback on every call, even when already listening; the sensor is registered
     * only by the call that flips isListening from false to true.
     */
    fun startListening(onDirectionChanged: (Float) -> Unit) {
        ActionBridge.runSynchronized(lock) {
            directionListener = onDirectionChanged
            if (isListening) return@runSynchronized
            isListening = true
        }
        // Runs outside the lock, so registerSensor rechecks isListening before and after
        // registering.
        registerSensor()
    }

    fun stopListening() {
        ActionBridge.runSynchronized(lock) {
            directionListener = null
            isListening = false
            lastSampleTime = 0L
            lastDispatchTime = 0L
            lastDirection = null
        }
        // State is cleared first so any coroutine still in flight sees isListening false and drops
        // its event.
        unregisterSensor()
    }

    private fun registerSensor() {
        if (ActionBridge.runSynchronized(lock) { !isListening }) return
        // With no rotation-vector sensor this returns quietly: isListening stays true but the
        // callback is never invoked.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                // The framework reuses the event and its values array once this returns, so the
                // coroutine gets copies of what it reads.
                if (event == null) return
                val sensorType = event.sensor.type
                val timestamp = event.timestamp
                val values = event.values.copyOf()
                // Each event gets its own coroutine, so events may be handled concurrently and out
                // of order; the timestamp carried along is what the throttle compares.
                AppEntry.scope.launch {
                    handleSensorEvent(sensorType, timestamp, values)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        sensorListener = listener
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME)
        // Listening may have been stopped while the sensor was being registered
        if (ActionBridge.runSynchronized(lock) { !isListening }) {
            runCatching { sensorManager.unregisterListener(listener) }
            sensorListener = null
        }
    }

    private fun unregisterSensor() {
        // Read once so the unregister and the clear act on the same listener.
        val listener = sensorListener
        if (listener != null) {
            runCatching { sensorManager.unregisterListener(listener) }
        }
        sensorListener = null
    }

    private suspend fun handleSensorEvent(sensorType: Int, timestamp: Long, values: FloatArray) {
        if (sensorType != Sensor.TYPE_ROTATION_VECTOR) return
        // Sensor timestamps are in nanoseconds, e.g. 2_500_000_000 ns becomes 2500 ms.
        val eventTimeMs = timestamp / 1_000_000L
        // The rotation matrix and angles are shared by the events' coroutines, so one computes at a time.
        val directionDegree = ActionBridge.runSynchronized(lock) { computeDegreesFromVector(values) } ?: return
        if (!passesThrottle(eventTimeMs, directionDegree)) return
        dispatchDirectionChanged(directionDegree)
    }

    private suspend fun dispatchDirectionChanged(directionDegree: Float) {
        // Snapshots the callback under the lock; a null listener or stopped state ends dispatch
        // here.
        val listener = ActionBridge.runSynchronized(lock) {
            if (!isListening) return@runSynchronized null
            directionListener
        } ?: return
        AppEntry.scope.launch(Dispatchers.Main) {
            // Rechecked on the main thread because stopListening may run between launch and
            // execution.
            if (ActionBridge.runSynchronized(lock) { isListening }) {
                listener(directionDegree)
            }
        }
    }

    // Rejects out-of-order samples and records the accepted one
    private fun passesThrottle(eventTimeMs: Long, directionDegree: Float): Boolean {
        // The three checks run in order (sample spacing, direction change, dispatch spacing);
        // state is updated only when all pass, so lastSampleTime and lastDispatchTime always hold
        // the same value.
        return ActionBridge.runSynchronized(lock) {
            if (!isListening) return@runSynchronized false
            val previousSampleTime = lastSampleTime
            if (previousSampleTime > 0L && eventTimeMs - previousSampleTime < SAMPLE_INTERVAL_MS) {
                return@runSynchronized false
            }

            val previousDirection = lastDirection
            if (previousDirection != null && angularDifference(previousDirection, directionDegree) < DIRECTION_EPSILON) {
                return@runSynchronized false
            }
            val previousDispatchTime = lastDispatchTime
            if (previousDispatchTime > 0L && eventTimeMs - previousDispatchTime < DISPATCH_INTERVAL_MS) {
                return@runSynchronized false
            }
            lastSampleTime = eventTimeMs
            lastDispatchTime = eventTimeMs
            lastDirection = directionDegree
            true
        }
    }

    private fun computeDegreesFromVector(values: FloatArray): Float? {
        if (values.isEmpty()) return null
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        // getOrientation gives azimuth in about -180..180 degrees before it is inverted into
        // 0..360.
        return invertDirection(Math.toDegrees(orientationAngles[0].toDouble()).toFloat())
    }

    private fun normalizeDegrees(directionDegree: Float): Float {
        // Kotlin % keeps the dividend's sign: -90 % 360 is -90, which becomes 270.
        val normalized = directionDegree % 360f
        return if (normalized < 0f) normalized + 360f else normalized
    }

    private fun angularDifference(previousDegree: Float, nextDegree: Float): Float {
        val directDiff = abs(previousDegree - nextDegree)
        // Shortest arc between two headings: 350 and 10 give a direct 340, reported as 20.
        return if (directDiff > 180f) 360f - directDiff else directDiff
    }

    private fun invertDirection(directionDegree: Float): Float {
        // Mirrors the heading into 0..360: 90 becomes 270 and -30 becomes 330, then -330, then 30.
        return normalizeDegrees(normalizeDegrees(-normalizeDegrees(directionDegree)) + 0f)
    }
}
