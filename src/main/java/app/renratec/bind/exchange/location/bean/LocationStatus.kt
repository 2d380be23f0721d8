/*
 * Holds one location record for JSON exchange: the fix itself (coordinates, accuracy, speed),
 * device and radio states, step counts, filtering and reverse-geocoding details, and diagnostic
 * fields. The time, timezone, request reason and brightness values are passed up to the
 * CommonStatus constructor and overridden here.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter from the annotation. Three properties use other JSON keys:
 * time is written as statusTime, filterReason as filter and locationResultType as locationType, so
 * renaming those Kotlin properties keeps the wire format. Keys missing from the JSON take the
 * constructor defaults, which are null for most fields, false for needRegeo and 0 for seqNumber.
 * Properties declared var, such as regeoResult and seqNumber, can be set after construction.
 */
@JsonClass(generateAdapter = true)
data class LocationStatus(
    @Json(name = "statusTime")
    override val time: Long? = null, //时间
    override var timezone: String? = null, //当前时区
    override var initiateRequestReason: String? = null, //发起本次定位请求的原因
    override var brightness: Int? = null,  //screen brightness
    val longitude: Double? = null, //经度
    val latitude: Double? = null, //纬度
    val gpsLocateTime: Long? = null,  //gps定位时间
    val accuracy: Float? = null,  //精度，半径，单位m
    val speed: Float? = null, //速度m/s
    val isForeign: Int? = null, //是否是国外定位
    val traffic: String? = null, //流量统计
    val stepCount: Int? = null,   //当天总步数
    val realTimeMobilityOn: Boolean? = null, //出行是否开启运动优化
    @Json(name = "filter")
    val filterReason: String? = null, //定位点被过滤的原因
    val compensateReason: String? = null,
    val source: String? = null, //发起定位请求的源
    val provider: String? = null,
    val errorCode: Int? = null, //定位错误码
    @Json(name = "locationType")
    val locationResultType: Int? = null, //locationType 定位成功来源
    val locationMode: Int? = null, //定位策略
    val triggerLocationSource: String? = null, //触发定位的来源
    val extraParam: String? = null, //扩展参数
    val distanceFromLastTime: Float? = null,//本次定位点距离上一个定位点的距离,单位m
    val stepFromLastTime: Int? = null,//上次定位到现在的步数
    val networkLocationEnable: Int? = null,//基站定位状态
    val gpsLocationEnable: Int? = null,//gps定位状态
    val isWifiScanEnable: Int? = null,//wifi扫描状态
    var amapLocationDetail: String? = null, // 高德定位详情
    var amapDeviceIdId: String? = null, //高德定位设备Id
    var regeoSdk: String? = null, // 本次使用的哪个sdk来逆地理的
    var needRegeo: Boolean? = false,
    var regeoResult: String? = null,
    var systemRegeoResult: String? = null, // 系统定位逆地理结果
    var calculatedSpeed: Float? = null, //计算的定位速度
    var stepDetector: Int? = null, //探测步数
    var seqNumber: Long = 0L, //定位批次号
    var locationExceptionReason: String? = null, //定位异常原因
    var satelliteInfo: String? = null, //卫星信息
    var backgroundRestrictedStatus: String? = null,
    var wifiScanInfo: String? = null, //周边wifi信息
    var cellScanInfo: String? = null, //周边基站信息
    var useNewLocationMode: Int? = null, //策略改动来源
    val isStationaryByAccelerometer: Int? = null, //加速度驻留状态
    var processImportance: String? = null,
    val oomAdj: Int? = null,
) : CommonStatus(time, timezone, initiateRequestReason, brightness)
