/*
 * Holds the banner actions for network errors and server errors, read from the JSON keys
 * network_error and server_error. Each falls back to its own openurl_outapp action with a fixed
 * URL when its key is absent.
 */
package app.renratec.bind.exchange.config.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineConfigNetworkCheckHomeBannerBean(
    /**
     * 首页网络错误Banner
     */
    @Json(name = "network_error")
    val networkErrorAction: OnlineOperatorPolicyConfigActionBean = OnlineOperatorPolicyConfigActionBean(
        type = "openurl_outapp",
        url = "http://app.example/speedtest.html",
        weight = "默认值"
    ),
    /**
     * 首页服务器错误Banner
     */
    @Json(name = "server_error")
    val serverErrorAction: OnlineOperatorPolicyConfigActionBean = OnlineOperatorPolicyConfigActionBean(
        type = "openurl_outapp",
        url = "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER",
        weight = "默认值"
    )
)
