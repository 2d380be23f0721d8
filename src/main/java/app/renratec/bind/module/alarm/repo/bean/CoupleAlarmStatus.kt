/*
 * Holds the sleep status of both sides of a couple and the other side's uid; any of the three may
 * be null.
 */
package app.renratec.bind.module.alarm.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupleAlarmStatus(
    val mine: SleepStatus?,
    val otherSideUid: String?,
    val otherSide: SleepStatus?
) {
    override fun toString(): String = "mine: $mine, otherSideUid: $otherSideUid, otherSide: $otherSide"

    companion object
}
