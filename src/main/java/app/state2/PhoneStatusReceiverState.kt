/*
 * Immutable phone-status snapshot with no defaults, so every value must be supplied.
 */
package app.state2

data class PhoneStatusReceiverState(
    val hasPhoneStatus: Boolean,
    val isScreenLocked: Boolean,
    val isScreenLockedUpdateTime: Long,
    val batteryLevel: Int,
    val isCharging: Boolean,
    val networkType: Int,
    val ssid: String,
    val receiveTime: Long,
)
