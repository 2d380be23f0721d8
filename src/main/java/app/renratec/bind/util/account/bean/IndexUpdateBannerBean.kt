package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * 首页Banner
 */
@JsonClass(generateAdapter = true)
data class IndexUpdateBannerBean (
    val type: Int? = null,
    val target: IndexUpdateBannerTargetBean? = null
)
