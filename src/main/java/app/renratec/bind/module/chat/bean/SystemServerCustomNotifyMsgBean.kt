/*
 * Describes a notification with an integer type and an optional message, where the message is read
 * from the JSON key text. BeanParser parses it from a JSON string through the shared Moshi
 * instance, using the type reported by BeanTypeToken.
 */
package app.renratec.bind.module.chat.bean

import json.MoshiProvider
import json.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemServerCustomNotifyMsgBean(
    @Json(name = "type") val type: Int,
    @Json(name = "text") val msg: String?
) {
    companion object BeanParser {

        class BeanTypeToken : TypeToken<SystemServerCustomNotifyMsgBean>()

        fun fromJson(beanString: String): SystemServerCustomNotifyMsgBean? {
            val adapter: JsonAdapter<SystemServerCustomNotifyMsgBean> = MoshiProvider.moshiBuild.adapter(BeanTypeToken().type)
            return adapter.fromJson(beanString)
        }
    }
}
