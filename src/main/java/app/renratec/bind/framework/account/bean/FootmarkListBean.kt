/*
 * Holds one page of track points and aggregated footmarks, with paging counters and a start and
 * stop time. Every field is nullable, so a response missing any key still parses.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkListBean(
    /**总轨迹点个数*/
    @Json(name = "total") val currentTotalPoints: Int?,
    /**轨迹点坐标*/
    val points: List<FootmarkPointBean>?,
    /**总聚合点个数*/
    @Json(name = "totalFp") val totalFootmarks: Int?,
    /**总页数*/
    @Json(name = "totalFpPage") val totalFootmarkPage: Int?,
    /**当前页数*/
    val pageNum: Int?,
    /**分页大小*/
    val pageSize: Int?,
    val startTs: Long?,
    val stopTs: Long?,
    /**聚合点坐标*/
    @Json(name = "fp") val footmarks: List<FootmarkBean>?,
)
