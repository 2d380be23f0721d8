/*
 * Holds two TextItemBean lists, list and darkList, plus an optional sound string, all defaulting
 * to null. parse turns a JSON string into one through JsonUtils.moshiBuild.
 */
package app.renratec.bind.module.chat.bean

import json.JsonUtils
import json.TypeToken
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DanmakuServerMsgBeanV2(
    val list: List<TextItemBean>? = null,
    val darkList: List<TextItemBean>? = null,
    val sound: String? = null
) {
    companion object {
        fun parse(beanString: String): DanmakuServerMsgBeanV2? {
            return JsonUtils.moshiBuild.adapter<DanmakuServerMsgBeanV2>(DanmakuServerMsgBeanV2TypeToken().type).fromJson(beanString)
        }

        class DanmakuServerMsgBeanV2TypeToken : TypeToken<DanmakuServerMsgBeanV2>()
    }
}
