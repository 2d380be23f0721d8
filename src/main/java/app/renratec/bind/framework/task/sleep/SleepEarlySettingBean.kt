/*
 * Moshi-generated JSON model of early-sleep settings, with getters that turn the status strings
 * into booleans.
 */
package app.renratec.bind.framework.task.sleep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepEarlySettingBean(
    val noPlayingStatus: String = "1",
    var startTime: String = "23:00:00",
    var endTime: String = "06:00:00",
    val wakeupStatus: String = "1",
    var sleepCondition: Long = 2 * 3600 * 1000L,//时间毫秒
    var sensorInterval: Long = 60 * 1000L//时间毫秒
) {

    /**
     * Only the exact string "1" enables; any other value reads as false.
     */
    val isNoPlaying: Boolean
        get() = noPlayingStatus == "1"

    val isWakeup: Boolean
        get() = wakeupStatus == "1"


    companion object
}
