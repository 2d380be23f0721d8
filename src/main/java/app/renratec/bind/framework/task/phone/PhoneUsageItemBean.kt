/*
 * Holds an avatar string and four Long usage figures; every field is required, and none is
 * nullable or has a default.
 */
package app.renratec.bind.framework.task.phone

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneUsageItemBean(
    val avatar: String,
    val serviceTotalTime: Long,
    val unlockTimes: Long,
    val longestServiceTime: Long,
    val averageServiceTime: Long,
)
