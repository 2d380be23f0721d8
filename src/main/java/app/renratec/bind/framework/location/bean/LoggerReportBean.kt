/*
 * Holds one location log report as a flat record of location, device, power, network and
 * user-prompt readings, read by Moshi to and from JSON. Every field is optional except
 * locationFlushTs, which defaults to 0. The one derived property sorts a report by the reason it
 * was requested.
 */
package app.renratec.bind.framework.location.bean

import v4.ReportType
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses the constructor defaults, so JSON keys that are missing come out
 * as null, or as 0 for locationFlushTs. Only locationFlushTs, beginLocationTime and satelliteCount
 * are var, so only these can be changed after the report is built.
 */
@JsonClass(generateAdapter = true)
data class LoggerReportBean(
    val longitude: Double? = null,
    val latitude: Double? = null,
    val status: Int? = null,
    val notify: Int? = null,
    val accuracy: Float? = null,
    val speed: Float? = null,
    //电量
    val battery: Int? = null,
    //网络类型
    val network: String? = null,
    val ssid: String? = null,
    //连接方式
    val type: Int? = null,
    // 连接场景
    val conScenario: Int? = null,
    // 是否是海外手机
    val isForeign: Int? = null,
    val provider: String? = null,
    //GPS精度状态
    val gpsAccuracyStatus: Int? = null,
    val errorCode: Int? = null,
    var locationFlushTs: Long = 0,
    //是否请求debug日志上传
    val isDebugUpload: Int? = null,
    //手机是否灭屏
    val isScreenLock: Int? = null,
    //手机屏幕亮度
    val brightness: Int? = null,
    //用户是否点击过开启电池后台弹框
    val clickOpenPower: Int? = null,
    //用户是否点击过开启自启动后台弹框
    val clickOpenStartup: Int? = null,
    // 用户是否点击过开启后台锁定后台弹框
    val clickTaskLock: Int? = null,
    // 电池优化后台按钮弹框显示状态
    val batteryOptimize: Int? = null,
    // 手机是否在充电状态
    val isCharging: Int? = null,
    // 系统步数检测监听器通知次数
    val systemStepDetectorCount: Int? = null,
    // 运动状态
    val sportStatus: Int? = null,
    // 是否开启wifi刷新扫描
    val wifiStatus: Int? = null,
    //定位策略
    val locationType: Int? = null,
    //发起请求的原因
    val initiateRequestReason: String? = null,
    //是否是计费网络
    val isActiveNetworkMetered: Int? = null,
    //设备当前imOnlineStatus
    val imOnlineStatus: Int? = null,
    val accurateStatus: Int? = null,
    //定位开关+定位权限的校验结果
    val locateSwitch: Int? = null,
    //定位来源数据
    val source: String? = null,
    //应用选择的定位模式
    val locationMode: Int? = null,
    // 是否安装了高危模拟定位应用
    val isInstalledHighDangerMockApp: Boolean? = null,
    // 触发定位的源头
    val triggerLocationSource: String? = null,
    // 开始定位时间
    var beginLocationTime: Long? = null,
    // 额外参数
    val extraParam: String? = null,
    //距离上次上报的距离
    val distanceFromLastTime: Float? = null,
    //活动识别结果
    val activityIdentificationData: String? = null,
    //距离上次上报的步数
    val stepFromLastTime: Int? = null,
    //静止传感器状态
    val stationarySensorStatus: Int? = null,
    // 附近wifi列表
    val wifiList: String? = null,
    //运动状态变化
    val moveStatus: String? = null,
    // 后台运行限制
    val isBackgroundRestricted: Int? = null,
    // 卫星数量
    var satelliteCount: Int? = null,
) {
    // 是否属于定位上报
    val isLocationReport: Boolean
        get() {
            // The reason string is checked against the enum constant names, exactly and with case.
            // "LOCATION" or "LOCATION_FAIL" gives true, while "location" or null gives false. The
            // result is worked out again on each read and is never stored.
            return this.initiateRequestReason == ReportType.LOCATION.name || this.initiateRequestReason == ReportType.LOCATION_FAIL.name
        }
}
