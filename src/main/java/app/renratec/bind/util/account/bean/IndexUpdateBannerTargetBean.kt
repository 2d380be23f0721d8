package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * 首页Banner Bean
 */
@JsonClass(generateAdapter = true)
data class IndexUpdateBannerTargetBean (
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null
)
