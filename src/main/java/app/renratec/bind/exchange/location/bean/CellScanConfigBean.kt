package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 基站扫描配置 Bean
 *
 * 示例格式:
 * ```json
 * {
 *   "cell_scan_interval_sec": 30,
 *   "stability_threshold": 0.5,
 *   "cell_expire_time": 1800
 * }
 * ```
 *
 * @property scanInterval 基站扫描间隔（秒），默认 30s
 * @property stabilityThreshold 基站稳定性阈值，默认 0.5
 * @property expireTimeSec 基站历史有效期（秒），默认 1800s (30分钟)
 */
@JsonClass(generateAdapter = true)
class CellScanConfigBean(
    @Json(name = "cell_scan_interval_sec")
    val scanInterval: Int = 30,
    @Json(name = "stability_threshold")
    val stabilityThreshold: Float = 0.5f,
    @Json(name = "cell_expire_time")
    val expireTimeSec: Int = 1800,
)
