/*
 * Moshi-parsed record mapping JSON keys ver, type, param_time and action onto nullable properties,
 * with action nested as an OnlineConfigRemoteActionRawBean.
 */
package app.renratec.bind.framework.config.bean

import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainFloatIconRawBean(
    //版本号
    @Json(name = "ver")
    val version: String?,
    //图标类型
    @Json(name = "type")
    val type: String?,
    //参考时间戳
    @Json(name = "param_time")
    val paramTime: Long?,
    //远程操作
    @Json(name = "action")
    val action: OnlineConfigRemoteActionRawBean?,
)
