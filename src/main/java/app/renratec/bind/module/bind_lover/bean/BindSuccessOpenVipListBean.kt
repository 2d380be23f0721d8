/*
 * Moshi-mapped list payload with a required Int recommend plus three optional lists of icon,
 * banner and newer banner beans, each of which may be null.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindSuccessOpenVipListBean(
    @Json(name = "recommend")
    val recommend: Int,
    @Json(name = "iconList")
    val iconList: List<BindSuccessOpenVipIconBean>?,
    @Json(name = "bannerList")
    val bannerList: List<BindSuccessOpenVipBannerBean>?,
    @Json(name = "listInfo")
    val listInfo: List<BindSuccessOpenVipNewBannerBean>?,
)
