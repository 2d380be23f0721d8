/*
 * Holds one location reading for Moshi JSON: coordinates, times, street and address text, movement
 * values and a switch. Every property is nullable and defaults to null.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationInfoEntity(
    val longitude: Double? = null,
    val latitude: Double? = null,
    val gpsLocateTime: Long? = null,
    val street: String? = null,
    val tagId: Long? = null,
    val originalStreet: String? = null,
    val originalAddress: String? = null,
    val transportation: String? = null,
    val speed: Double? = null,
    val arriveTime: Long? = null,
    val accuracy: Double? = null,
    val steps: Int? = null,
    // 实时移动模式开关
    var realTimeMobilityOn: Boolean? = null
)
