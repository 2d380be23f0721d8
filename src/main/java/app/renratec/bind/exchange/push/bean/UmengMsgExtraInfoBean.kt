package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 友盟推送额外参数bean
 */
@JsonClass(generateAdapter = true)
class UmengMsgExtraInfoBean(
    val overturn: Int = 0,
    @Json(name = "overturnInfo") val overturnInfoBean: OverturnInfoBean = OverturnInfoBean(),
    @Json(name = "info") val updateExtraInfoBeanList: List<UpdateExtraInfoBean> = emptyList()
)
