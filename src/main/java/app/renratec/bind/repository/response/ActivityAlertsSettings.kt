/*
 * Settings response of fifteen nullable fields, all defaulting to null. longTimeLimit,
 * totalTimeLimit and unlockLimit are var, so callers can change them after parsing, while the rest
 * stay fixed.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityAlertsSettings(
    val batteryNotice: Int? = null,
    val tripNotice: Int? = null,
    val challengeStatus: Int? = null,
    val inSleepTime: Boolean? = null,
    var longTimeLimit: Int? = null,
    val nightPlayNotice: Int? = null,
    val sleepTime: String? = null,
    val status: Int? = null,
    var totalTimeLimit: Int? = null,
    val uid: Int? = null,
    var unlockLimit: Int? = null,
    val unlockNotice: Int? = null,
    val wakeupNotice: Int? = null,
    val wakeupTime: String? = null,
    val wifiNotice: Int? = null
)
