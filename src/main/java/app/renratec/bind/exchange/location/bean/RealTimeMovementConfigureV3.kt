/*
 * Holds real-time movement location settings: interval, location source and mode, distance, and a
 * delay interval read from the key "delayinterval". Each property has a default that is used when
 * its key is absent.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
/**
 * Json格式如下
 * {
 * interval: 10000,
 * locationSource: amap,
 * locationMode: 4,
 * distance: 25.0,
 * delayinterval: 5000,
 * }
 * */
class RealTimeMovementConfigureV3
constructor(
    val interval: Long = 10000,
    val locationSource: String = "amap",
    val locationMode: Int = 4,
    val distance: Float = 25.0F,
    @Json(name = "delayinterval")
    val delayInterval: Long = 5000
)
