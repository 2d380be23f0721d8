/*
 * Holds one track segment of a day: its id, the id and timestamp of its last point, and the LatLng
 * coordinates along it.
 */
package app.renratec.bind.framework.account.bean

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass
import track.TrackSegment

@JsonClass(generateAdapter = true)
data class FootmarkDayTrackBean(
    // 轨迹段id
    var segId: String,
    // 轨迹段最后点开始时间戳
    var endTimestamp: Long,
    // 轨迹段最后点id
    var endPoint: String,
    // 每段轨迹点经纬点坐标列表
    var points: List<LatLng>,
) {

    /**
     * The LatLng points are not passed on to the TrackSegment.
     */
    fun toTrackSegment(): TrackSegment {
        return TrackSegment(segId, endTimestamp, endPoint)
    }
}
