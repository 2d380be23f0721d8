/*
 * A JSON-mapped settings holder for map zoom levels and an accuracy-circle flag, each with a
 * non-null default used when its key is absent.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapControlRenewOBO(
    /** 默认缩放级别 */
    val defaultLevel: Float = 6.0f,
    /** 进入卫星图的 zoom */
    val enterSatelliteMap: Float = 19.0f,
    /** 退出卫星图的 zoom */
    val exitSatelliteMap: Float = 18.0f,
    /** 最大缩放级别 */
    val maxLevel: Float = 8.0f,
    /** 是否显示定位精度圈 */
    val showAccuracyCircle: Boolean = false
)
