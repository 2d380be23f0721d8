package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 手机设备信息
 */
@JsonClass(generateAdapter = true)
data class BatteryInfoBean(
    val batteryLevel: Int = 0,  // 电池电量
    val isCharging: Boolean = false  // 电池是否在充电中
)
