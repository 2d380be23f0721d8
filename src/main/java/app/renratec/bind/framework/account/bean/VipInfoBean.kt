/*
 * Pairs this user's and the other side's VipBean with the strings under power, each defaulting to
 * an empty bean or an empty list.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipInfoBean(
    @Json(name = "vip") val vipBean: VipBean? = VipBean(),// 我方会员信息
    @Json(name = "otherSide") val loverVipBean: VipBean? = VipBean(),// 对方会员信息
    @Json(name = "power") val vipRightBean: List<String?>? = emptyList(), // 开通的会员权益 String数组，弱依赖，可能为空
)
