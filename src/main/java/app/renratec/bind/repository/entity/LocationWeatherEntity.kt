/*
 * Holds a type, a temperature and three action fields as nullable strings, each defaulting to
 * null, for Moshi JSON.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationWeatherEntity(
    val type: String? = null,
    // 温度值
    val temperature: String? = null,
    // 行动
    val actionType: String? = null,
    // 行动详情
    val actionData: String? = null,
    // 行动参数
    val actionParams: String? = null
)
