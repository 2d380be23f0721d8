package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * 对方天气响应
 */
@JsonClass(generateAdapter = true)
data class LocationWeatherResponse(
    /** 天气类型 */
    val type: String? = null,
    /** 温度文本 */
    val temperature: String? = null,
    /** 动作类型 */
    val actionType: String? = null,
    /** 动作数据 */
    val actionData: String? = null,
    /** 动作参数 */
    val actionParams: String? = null
)
