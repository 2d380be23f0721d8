package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用上报事件的频率限制设置
 */
@JsonClass(generateAdapter = true)
class FrozenReportBean(
    @Json(name = "frozen_limit_time_sec") val frozenLimitTimeSec: Int = 60,
    @Json(name = "active_limit_time_sec") val activeLimitTimeSec: Int = 60,
)
