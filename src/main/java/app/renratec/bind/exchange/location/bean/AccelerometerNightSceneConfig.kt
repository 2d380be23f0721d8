package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

/**
 * Six settings, each with a default that the generated adapter applies when its JSON key is
 * absent.
 */
@JsonClass(generateAdapter = true)
class AccelerometerNightSceneConfig(
    val nightStartTime: String = "00:00",
    val morningEndTime: String = "23:59",
    val sensorThreshold: Float = 0.1f,
    val checkIntervalSec: Int = 60,
    val needToLockScreen: Boolean = true,
    val minHistorySize: Int = 3,
)
