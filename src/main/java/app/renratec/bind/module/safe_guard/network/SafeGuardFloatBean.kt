/*
 * Holds one snapshot of safe-guard float state as an immutable data class. Every property has a
 * default, so a JSON object with missing keys still builds a bean. The Moshi adapter generated for
 * this class reads and writes it.
 */
package app.renratec.bind.module.safe_guard.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardFloatBean(
    val longitude: Double = 0.0,          // 经度
    val latitude: Double = 0.0,           // 纬度
    val mapLevel: Float = 0f,             // 地图缩放级别
    val mapType: String = "",             // 地图类型
    val trafficSF: String = "",           // 交通状态
    val curLocTxt: String = "",           // 当前位置描述
    val distanceValue: String = "",       // 距离值
    val distanceUnit: String = "",        // 距离单位
    val distanceUnitCN: String = "",      // 距离单位（中文）
    val arriveHome: Boolean = false,      // 是否已回家
    val arriveTime: String = "--:--",     // 到家时间
    val isPlaying: Boolean = false,       // 当前播放状态
    val isPlayingValue: String = "",      // 播放值
    val isPlayingUnit: String = "",       // 播放单位
    val battery: Int = 0,                 // 电池电量
    val isAPNS: Boolean = false,          // 是否接收推送通知
    val statusTime: Long = 0L,            // 状态时间
    val interval: Long = 0L,              // 间隔
    val tag: String = "",                 // 标签
    val filter: String = "",              // 过滤条件
    val safetyGuard: Int = 0              // 是否开启了安全卫士 1是开启 0是关闭
) {
    /**
     * 判断是否开启了安全卫士
     */
    fun isSafetyGuardActive(): Boolean {
        // Only the exact value 1 counts as active. 0, any other number, and the default 0 used
        // when the key is absent all give false.
        return safetyGuard == 1
    }
}
