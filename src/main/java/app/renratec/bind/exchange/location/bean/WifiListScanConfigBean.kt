/*
 * Holds Wi-Fi list scan settings with a default for every property, marked for a Moshi-generated
 * adapter. The property enableLocationCalibration is read from and written to the JSON key
 * "enableCheckPosition".
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
/**
 * {
 * "enable": true
 * "scanInterval": 60,
 * "requiredStableDetections": 3,
 * "matchRatioThreshold": 0.3,
 * "enableCheckPosition": true
 * }
 * */
class WifiListScanConfigBean
    /**
     * No equals or hashCode is defined, so instances compare by identity, not by value.
     */
    constructor(
        /**
         * 是否开启WiFi扫描
         */
        val enable: Boolean = false,

        /**
         * WiFi扫描周期
         */
        val scanInterval: Int = 60,

        /**
         * 认为WiFi列表是位于同一位置的次数。需要指定n次的重复检测
         */
        val requiredStableDetections: Int = 3,

        /**
         * 最小的WIFIList 相似度。百分占比
         */
        val similarityThreshold:Int = 30,

        /**
         * WiFi匹配比例阈值
         */
        val matchRatioThreshold : Float = 0.3F,
        /**
         * 是否开启WiFi定位校正位置功能，默认关闭
         */
        @Json(name = "enableCheckPosition")
        val enableLocationCalibration: Boolean = false
) {

}
