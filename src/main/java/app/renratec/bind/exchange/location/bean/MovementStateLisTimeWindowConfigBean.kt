package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ClassName:MovementStateLisTimeWindowConfigBean
 * Description: 不同运动状态的时间窗口配置
 */
@JsonClass(generateAdapter = true)
class MovementStateLisTimeWindowConfigBean(
    @Json(name = "walking") val walkingConfig: TimeWindowBean = TimeWindowBean(),
    @Json(name = "automotive") val automotiveConfig: TimeWindowBean = TimeWindowBean(),
)
