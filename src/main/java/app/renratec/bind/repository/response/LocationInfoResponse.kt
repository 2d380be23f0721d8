package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * 位置信息响应
 */
@JsonClass(generateAdapter = true)
data class LocationInfoResponse(
    /** GPS 定位时间 */
    val gpsLocateTime: Long? = null,
    /** 道路名称 */
    val street: String? = null,
    /** 经度 */
    val longitude: Double? = null,
    /** 纬度 */
    val latitude: Double? = null,
    /** GPS 精度 */
    val accuracy: Double? = null,
    /** 出行方式 */
    val transportation: String? = null,
    /** 移动速度 */
    val speed: Double? = null,
    /** 到达时间 */
    val arriveTime: Long? = null,
    /** 步数 */
    val steps: Int? = null,
    /** 标签 ID */
    val tagId: Long? = null,
    /** 原始道路名称 */
    val originalStreet: String? = null,
    /** 原始地址 */
    val originalAddress: String? = null,
    /** 实时移动开关 */
    val realTimeMobilityOn: Boolean? = null
)
