/*
 * Holds one party's membership flags and expiry timestamps under the JSON names given in each
 * @Json annotation; every field is nullable and defaults to false, 0 or null when built without
 * it.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipBean(
    @Json(name = "normalVip") val vip: Boolean? = false,    // 是否为普通会员
    @Json(name = "permanentExpire") val permanentExpire: Boolean? = false,// 是否为永久会员
    @Json(name = "normalVipExpire") val vipExpireTs: Long? = 0,     // 普通会员过期的时间戳
    @Json(name = "noAdsVip") val adsVip: Boolean? = false,     // 是否为去广告会员
    @Json(name = "noAdsVipExpire") val adsVipExpireTs: Long? = 0,  // 去广告会员过期时间戳
    @Json(name = "coupleNoAdsVip") val coupleAdsVip: Boolean? = false, // 是否为情侣去广告会员
    @Json(name = "coupleNoAdsVipExpire") val coupleAdsVipExpireTs: Long? = 0, // 情侣去广告会员过期时间戳
    @Json(name = "vipType") val vipType: String? = null,// 会员点击的vip类型
    @Json(name = "vipTitle") val vipTitle: String? = null,// 会员自定义标题
    @Json(name = "canRefund") val canRefund: Int? = 0, // 扩展字段 1表示可退款
    @Json(name = "refundText") val refundText: String? = null, // 扩展字段 退款按钮文案
) {
    /**
     * Declares no members; it gives VipBean a Companion that extension functions can target.
     */
    companion object
}
