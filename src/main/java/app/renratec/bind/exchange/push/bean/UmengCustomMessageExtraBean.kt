package app.renratec.bind.exchange.push.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 友盟自定义透传消息，extra数据结构
 */
@JsonClass(generateAdapter = true)
data class UmengCustomMessageExtraBean(
    @Json(name = "data") val data: OnlineOperatorPolicyConfigActionBean? = null,
)
