package bind.device.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.motion.events.AccelerometerSample
import app.renratec.bind.app.AppEntry
import kotlin.math.sqrt

/**
 * Accelerometer listener: while listeners are registered, every sensor reading reaches them as an
 * AccelerometerSample (app.sensor.ReceiverFacade). addListener answers false when the phone has no
 * accelerometer.
 */
object AccelerometerListener {
    private val lock = Any()
    private val listeners = mutableListOf<(AccelerometerSample) -> Unit>()
    private var registered: SensorEventListener? = null

    fun addListener(callback: (AccelerometerSample) -> Unit): Boolean {
        val manager = AppEntry.getInstance().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        synchronized(lock) {
            listeners.add(callback)
            if (registered != null) return true
        }
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                val sample = AccelerometerSample(x, y, z, sqrt((x * x + y * y + z * z).toDouble()))
                synchronized(lock) { listeners.toList() }.forEach { it(sample) }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        synchronized(lock) { registered = listener }
        return manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun clearListeners() {
        val listener = synchronized(lock) {
            listeners.clear()
            registered.also { registered = null }
        } ?: return
        val manager = AppEntry.getInstance().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        manager.unregisterListener(listener)
    }
}
