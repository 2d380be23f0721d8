package app.renratec.bind.util.account.bean

import app.renratec.bind.intent.ShareBean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 首页标题TOP|点击跳转结构体
 */
@JsonClass(generateAdapter = true)
data class HomeTitleJumpBean(
    val actionData: String = "",
    val actionType: String = "",
    val actionParams: String = "",
    val title: String = "",
    val type: Int = -1,
    val desc: String = "",
    @Json(name = "wxData")
    val wxShareBean: ShareBean? = null,
    val showWxBtn: Boolean = false
)
