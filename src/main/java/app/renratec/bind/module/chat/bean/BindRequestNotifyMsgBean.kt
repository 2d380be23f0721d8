/*
 * Carries a bind-invitation notification decoded from JSON through fromJson, with isMale derived
 * from the sex code.
 */
package app.renratec.bind.module.chat.bean

import json.MoshiUtil
import json.TypeToken

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

/**
 * 接收邀请绑定的消息实体
 */
@JsonClass(generateAdapter = true)
data class BindRequestNotifyMsgBean(
    val event: String,
    val nickname: String,//用户昵称
    val phone: String,//用户手机号
    val zone: String,//用户手机号地区
    val sex: String,//用户性别（1:男）
    val txtColor: String //文本颜色
) {

    /**
     * Only the exact string "1" counts as male; any other value gives false.
     */
    val isMale get() = sex == "1"

    companion object {
        /**
         * Resolves the adapter through the type token on each call; a JSON null literal yields
         * null.
         */
        fun fromJson(beanString: String): BindRequestNotifyMsgBean? {
            val adapter: JsonAdapter<BindRequestNotifyMsgBean> =
                MoshiUtil.moshiBuild.adapter(BindRequestBeanType().type)
            return adapter.fromJson(beanString)
        }

        class BindRequestBeanType : TypeToken<BindRequestNotifyMsgBean>()
    }
}
