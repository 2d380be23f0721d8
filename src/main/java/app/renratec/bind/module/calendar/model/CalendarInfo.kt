/*
 * Holds a start time, a day count and two integer flags, each read as true only when it equals 1.
 */
package app.renratec.bind.module.calendar.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalendarInfo(
    val startAt: Long = 0,
    val diffDays: Long = 0,
    val notifyStatus: Int = 0,
    val tailPicture: Int = 0,
) {
    /**
     * Computed once at construction and, because it sits outside the primary constructor, left out
     * of equals, hashCode and toString.
     */
    val isNotify = notifyStatus == 1
    val hasTailPicture = tailPicture == 1
}
