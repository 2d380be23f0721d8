/*
 * Groups eight phone-status values, each nullable and null by default, so JSON may supply any
 * subset of them.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneStatusReceiverLocalEntity(
    val hasPhoneStatus: Boolean? = null,
    val isScreenLocked: Boolean? = null,
    val isScreenLockedUpdateTime: Long? = null,
    val batteryLevel: Int? = null,
    val isCharging: Boolean? = null,
    val networkType: Int? = null,
    val ssid: String? = null,
    val receiveTime: Long? = null,
)
