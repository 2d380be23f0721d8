/*
 * Mutable record of one location fix: coordinates, time, accuracy, speed, provider, indoor
 * building and floor, street, source, an error code and message, and a flag about installed mock
 * apps, read and written as JSON through Moshi.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, and defaults such as 0.0 coordinates, time 0 and an empty errorMsg
 * apply only when that constructor argument is omitted; as a plain class, not a data class, it
 * compares by identity.
 */
@JsonClass(generateAdapter = true)
class LocationInfoBean(
    /**
     *经度
     */
    var longitude: Double? = 0.0,
    /**
     * 纬度
     */
    var latitude: Double? = 0.0,
    /**
     *定位时间. 时间戳
     */
    var time: Long? = 0,

    /**
     * 精度
     */
    var accuracy: Float? = null,

    /**
     * 速度
     */
    var speed: Float? = null,

    /**
     * 位置提供者
     */
    var provider: String? = null,
    /**
     * 是否是国外坐标
     */
    var isForeign: Boolean? = false,
    /**
     * 位置来源
     */
    var locationType: Int? = null,

    /**
     * 场景值
     */
    var conScenario: Int? = null,

    /**
     * 当前定位室内场景下识别到的建筑物id
     */
    var buildingId: String? = null,

    /**
     * 当前定位室内场景下识别到的楼层id
     */
    var floor: String? = null,

    /**
     * 定位时的应用模式
     */
    var locationMode: Int? = null,

    /**
     * GPS定位时的精度状态
     */
    var gpsAccuracyStatus: Int? = null,

    /**
     *街道
     */
    var street: String? = null,

    /**
     *定位源，原始经纬度来自于哪个数据渠道
     */
    var locationSource: String? = null,

    /**
     *   定位错误码
     */
    var errorCode: Int? = null,
    var errorMsg: String? = "",
    /**
     * true: 有mock 开发者工具
     * false: 无
     */
    var isInstalledHighDangerMockApp: Boolean? = null,
)
