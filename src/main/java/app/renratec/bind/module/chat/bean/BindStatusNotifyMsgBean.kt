/*
 * Decodes a bind-status notification that carries one integer status from JSON via fromJson.
 */
package app.renratec.bind.module.chat.bean

import json.MoshiUtil
import json.TypeToken

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

/**
 * 绑定状态通知消息
 */
@JsonClass(generateAdapter = true)
data class BindStatusNotifyMsgBean(
    val bindStatus: Int
){
    companion object {
        /**
         * If the JSON is malformed or lacks bindStatus, Moshi throws instead of returning null.
         */
        fun fromJson(beanString:String):BindStatusNotifyMsgBean?{
            val adapter:JsonAdapter<BindStatusNotifyMsgBean> = MoshiUtil.moshiBuild.adapter(
                BindStatusBeanType().type)
            return adapter.fromJson(beanString)
        }
        class BindStatusBeanType : TypeToken<BindStatusNotifyMsgBean>()
    }
}
