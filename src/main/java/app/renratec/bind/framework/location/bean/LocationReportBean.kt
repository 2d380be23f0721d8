package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

/**
 * 位置上报数据
 */
@JsonClass(generateAdapter = true)
class LocationReportBean(
    val longitude: Double? = 0.0,    // 经度坐标
    val latitude: Double? = 0.0,    // 纬度坐标
    val time: Long? = 0L,  // 时间戳
    val accuracy: Float? = null,   // 精度半径
    var speed:Float? = null,
    val provider: String? = null, // 位置提供者
    val isForeign: Boolean? = false, // 是否是海外定位
    val locationType: Int? = null, // 定位类型
    val conScenario: Int? = null, // 位置生成策略
    val buildingId: String? = null, // 所在建筑物 POI-ID
    val floor: String? = null, // 所在楼层
    val locationMode: Int? = null, // 定位模式
    val gpsAccuracyStatus: Int? = null, // GPS精度状况
    val street: String? = null, // 街道信息
    val locationSource: String? = null, // 位置来源
    val errorCode: Int? = null, // 错误码
    val errorMsg: String? = "", // 错误信息
    val isInstalledHighDangerMockApp: Boolean? = null, // 是否安装高危虚拟定位应用
)
