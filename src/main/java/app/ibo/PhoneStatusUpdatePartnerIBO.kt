/*
 * Holds a partner phone's status; every field is nullable and defaults to null, so any subset may
 * be set.
 */
package app.ibo

data class PhoneStatusUpdatePartnerIBO(
    val isScreenLocked: Boolean? = null,
    val isScreenLockedUpdateTime: Long? = null,
    val batteryLevel: Int? = null,
    val isCharging: Boolean? = null,
    val networkType: Int? = null,
    val ssid: String? = null,
    val receiveTime: Long? = null,
)
