/*
 * Holds four long usage figures from JSON under Kotlin names that differ from the JSON keys; none
 * has a default, so all four keys are required when parsing.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneUsageItemModel(
    @Json(name = "totalTime") val serviceTotalTime: Long,       // 服务总时长
    @Json(name = "totalCount") val unlockTimes: Long,           // 解锁次数
    @Json(name = "longestTime") val longestServiceTime: Long,   // 最长服务时长
    @Json(name = "averageTime") val averageServiceTime: Long    // 平均服务时长
)
