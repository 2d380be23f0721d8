/*
 * Holds four optional TextItemBean lists plus optional mdType and sound strings, all defaulting to
 * null, and parses one from a JSON string through MoshiHelper.moshiBuild.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass
import json.MoshiHelper
import json.TypeToken

@JsonClass(generateAdapter = true)
data class ChatServerMsgBeanV2(
    val list: List<TextItemBean>? = null,
    val darkList:List<TextItemBean>? = null,
    val noVipList: List<TextItemBean>? = null,
    val noVipDarkList: List<TextItemBean>? = null,
    val mdType: String? = null,
    val sound: String? = null,
) {
    companion object {
        open class BeanTypeToken : TypeToken<ChatServerMsgBeanV2>()
        fun fromJson(beanString: String): ChatServerMsgBeanV2? {
            /**
             * The adapter is fetched again on every call, for the type carried by a new
             * BeanTypeToken.
             */
            val adapter = MoshiHelper.moshiBuild.adapter<ChatServerMsgBeanV2>(BeanTypeToken().type)
            return adapter.fromJson(beanString)
        }
    }
}
