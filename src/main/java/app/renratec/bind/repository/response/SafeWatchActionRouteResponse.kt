package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * description :  安全手表路由响应
 */
@JsonClass(generateAdapter = true)
data class SafeWatchActionRouteResponse (
    val actionId: String? = null,
    val type: String? = null
)
