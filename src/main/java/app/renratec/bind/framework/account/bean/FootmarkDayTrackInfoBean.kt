/*
 * Holds summary values for one track segment: speed, distance, segTime, and the ids and timestamps
 * of its start and end points.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkDayTrackInfoBean(
    var segId: String,
    var speed: Float,
    var segTime: Long,
    var distance: Float,
    var endPoint: String,
    var startPoint: String,
    var endTimestamp: Long,
    var startTimestamp: Long
)
