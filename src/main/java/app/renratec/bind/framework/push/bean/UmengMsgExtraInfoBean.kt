package app.renratec.bind.framework.push.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.renratec.bind.exchange.push.bean.UpdateExtraInfoBean

/**
 * 友盟消息的附加信息
 *
 * [overturn] 为 1 时 [isOverturn] 为 true
 * [overturnInfoBean] 对应字段 overturnInfo
 * [updateExtraInfoBeanList] 对应字段 info
 */
@JsonClass(generateAdapter = true)
class UmengMsgExtraInfoBean(
    val overturn: Int = 0,
    @Json(name = "overturnInfo")
    val overturnInfoBean: OverturnInfoBean = OverturnInfoBean(),
    @Json(name = "info")
    val updateExtraInfoBeanList: List<UpdateExtraInfoBean> = listOf(),
) {
    /**
     * Any overturn value other than exactly 1, including the default 0, counts as false.
     */
    val isOverturn: Boolean
        get() = overturn == 1
}
