/*
 * Plain record of one sleep state: whether the person is sleeping, a time stamp and the length of
 * the last sleep, all required and non-null.
 */
package app.renratec.bind.module.alarm.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepStatus(
    /** 是否处于睡眠状态 */
    val isSleeping: Boolean,

    /** 入睡时间或者醒来时间 */
    val time: Long,

    /** 上次睡眠时间长短 */
    val lastSleepDuration: Long
) {
    override fun toString(): String =
        "(isSleeping: $isSleeping, time: $time, lastSleepDuration: $lastSleepDuration)"
}
