/*
 * Holds the optional object under the JSON key "data" in a push message's extra field; it is null
 * when absent.
 */
package app.renratec.bind.framework.push.bean

import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UmengCustomMessageExtraBean(
    @Json(name = "data")
    val data: OnlineOperatorPolicyConfigActionBean? = null
)
