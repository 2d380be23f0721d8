/*
 * Holds the location-upload policy that Moshi reads from JSON, with a default for each field so a
 * missing key keeps the built-in value. Callers choose one option bean in one of two ways:
 * getOptionByType takes a scenario type name, and getOptionBySource takes a trigger source string.
 * Both return the stored field instance, so changing the result changes this policy.
 * isSetNextLocationEnabled joins the local flag with a remote A/B switch.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import config.MotionTriggerLimitConfig
import json.JsonUtils
import location.LocationOptionType
import location.LocationTriggerSource
import repository.CalendarRepository

/**
 * 上传定位点的策略配置
 */
@JsonClass(generateAdapter = true)
data class LocationSettingPolicyBean(
    /*
     * 定位间隔
     * 单位：毫秒
     * 默认：2分钟
     */
    @Json(name = "interval")
    var interval: Long = 2 * 60 * 1000L,
    /*
     * 定位类型
     * 默认：amap
     */
    @Json(name = "source")
    var source: String = "amap",
    @Json(name = "mode")
    var mode: Int = 2,
    /*
     * 步行状态，上报频次限制，单位（次数）
     * 默认：50
     */
    @Json(name = "stepLocationLimit")
    var stepLocationLimit: Int = 50,
    /*
     * 上报距离限制，单位（米）
     * 默认：100
     */
    @Json(name = "distance")
    var distance: Int = 100,

    @Json(name = "stayWifiConfig")
    var stayWifiConfig: LocationOptionBean = LocationOptionBean(interval = 600000,mode = 2, type = LocationOptionType.WIFI_STAY.name),
    @Json(name = "stayMobileConfig")
    var stayMobileConfig: LocationOptionBean = LocationOptionBean(interval = 120000, mode = 1, type = LocationOptionType.MOBILE_STAY.name),
    @Json(name = "moveConfig")
    var moveConfig: LocationOptionBean = LocationOptionBean(interval = 60000, mode = 1, type = LocationOptionType.MOVE.name),
    @Json(name = "fixConfig")
    var fixConfig: LocationOptionBean = LocationOptionBean(interval = 2 * 60 * 1000L, mode = 1, type = LocationOptionType.FIX.name),

    @Json(name = "stepTriggerConfig")
    var stepTriggerConfig: LocationOptionBean = LocationOptionBean(mode = 4, source = "amap"),
    @Json(name = "motionTriggerConfig")
    var motionTriggerConfig: LocationOptionBean = LocationOptionBean(mode = 4, source = "amap"),
    @Json(name = "locationFailConfig")
    var locationFailConfig: SingleLocationOptionBean = SingleLocationOptionBean("", "", timeout = 120),
    @Json(name = "stayStatusCount")
    var stayStatusCount: Int = 5,
    @Json(name = "activityIdentificationInterval")
    var activityIdentificationInterval: Long = 30000L,
/*
 * 传感器的使用策略
 */
    @Json(name = "effectiveSensor")
    var effectiveSensor: Int = 1,
    /*
     * 是否启用根据场景设置下一次定位参数开关，默认关闭
     */
    @Json(name = "enableSetNextLocationConfigByScenes")
    var enableSetNextLocationConfigByScenes: Boolean = false,

    @Json(name = "enableUseStationarySensor")
    var enableUseStationarySensor: Boolean = false,

    @Json(name = "enableUseStationarySensorInHuawei")
    var enableUseStationarySensorInHuawei: Boolean = false,
    @Json(name = "enableLocalRetryMechanism")
    var enableLocalRetryMechanism: Boolean = false,
    @Json(name = "motionTriggerLimitConfig")
    val motionTriggerLimitConfig: MotionTriggerLimitConfig = MotionTriggerLimitConfig(),

    var configMd5: String? = null,
) {

    companion object {
        /**
         * Declared as an extension inside the companion, so callers need it in scope through the
         * companion before they can call policy.toJson(). It serializes the whole bean with
         * JsonUtils.
         */
        fun LocationSettingPolicyBean.toJson() = JsonUtils.toJson(this)
    }

    /**
     * 是否启用根据场景设置下一次定位参数开关
     * 返回值：开关结果、ab实验结果
     */
    fun isSetNextLocationEnabled(): Boolean {
        // Short-circuits: when the local flag is true, CalendarRepository is never consulted. The
        // switch is a function invoked on every call, so its result is read fresh each time and
        // never cached here.
        return enableSetNextLocationConfigByScenes || CalendarRepository.getInstance().nextLocationConfigAbSwitch().invoke()
    }

    // Matches on enum names. For example, "MOVE" returns moveConfig, whose default interval is
    // 60000 ms.
    fun getOptionByType(type: String): LocationOptionBean {
        return when (type) {
            LocationOptionType.FIX.name -> fixConfig
            LocationOptionType.MOVE.name -> moveConfig
            LocationOptionType.WIFI_STAY.name -> stayWifiConfig
            LocationOptionType.MOBILE_STAY.name -> stayMobileConfig
            // Builds a new bean on each call, with a 2-minute interval and mode 2. Edits to it are
            // not kept in this policy.
            LocationOptionType.UNKNOWN.name -> LocationOptionBean(
                interval = 2 * 60 * 1000L,
                mode = 2,
                type = LocationOptionType.UNKNOWN.name
            )

            else -> {
                // Any other string, including an empty one, falls back to stayWifiConfig, whose
                // default interval is 600000 ms.
                stayWifiConfig
            }
        }
    }

    // Matches on the trigger's value() string. Any source that does not match falls back to
    // stepTriggerConfig, so an unknown source is handled like a step trigger.
    fun getOptionBySource(source: String): LocationOptionBean {
        return when (source) {
            LocationTriggerSource.MOTION.value() -> {
                motionTriggerConfig
            }

            LocationTriggerSource.STEP.value() -> {
                stepTriggerConfig
            }

            LocationTriggerSource.LOCATION_PERMISSION_GRANT.value() -> {
                // Returns the same object as getOptionByType("FIX"), so the two lookups share
                // these settings.
                fixConfig
            }

            else -> {
                // 兜底
                stepTriggerConfig
            }
        }
    }
}
