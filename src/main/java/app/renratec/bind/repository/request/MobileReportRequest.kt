package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/**
 * 移动端数据上报请求
 *
 * 所有字段均可选。
 */
@JsonClass(generateAdapter = true)
data class MobileReportRequest(
    // 数据上报原因
    var initiateRequestReason: String? = null,
    // 数据上报类型
    var type: String? = null,
    // 客户端当地时区
    var timezone: String? = null,
    // 屏幕亮度
    var brightness: Int? = null,
    // 是否锁屏
    var isScreenLock: Int? = null,
    // 屏幕亮/黑状态发生变化的时间
    var screenChangeTime: Long? = null,
    // 手机电量
    var battery: Int? = null,
    // 电量发生变化时间
    var batteryChangeTime: Long? = null,
    // 是否在充电中
    var isCharging: Int? = null,
    // 充电状态变更时间
    var chargingChangeTime: Long? = null,
    // 当前网络类型
    var network: Int? = null,
    // 当前连接的 WiFi SSID
    var ssid: String? = null,
    // 当前连接的 WiFi BSSID
    var bssid: String? = null,
    // 网络状态变更时间
    var networkChangeTime: Long? = null,
    // 客户端本地时间戳
    var localTs: Long = System.currentTimeMillis(),
    // 加速度计：是否静止
    var isStationaryByAccelerometer: Int? = null,
    // WiFi 列表：是否静止
    var isStationaryByWifiList: Int? = null,
    // 基站列表：是否静止
    var isStationaryByCellList: Int? = null,
    // 夜间 Activity 识别：是否静止
    var isStationaryByActivityIdentificationNight: Int? = null
)
