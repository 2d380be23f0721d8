package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

/**
 * 用于表示位置信息
 * @property placeName 地点名称
 * @property placeTime 该地点对应的时间
 */
@JsonClass(generateAdapter = true)
data class PlaceInfo (
    val placeName: String?,
    val placeTime: String?
)
