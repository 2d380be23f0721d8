/*
 * Holds a voice message's file name, file size, remote URL, local URI string and length, and
 * converts it to and from JSON text through the shared JSON helpers.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiHolder
import json.TypeToken

@JsonClass(generateAdapter = true)
data class ChatVoiceMsgBean(
    var fileName: String = "",
    var fileSize: Long = 0,
    var remoteUrl: String = "",
    var localUriString: String = "",
    val length: Int = 0
) {

    companion object {

        fun ChatVoiceMsgBean.toJson() = JsonUtils.toJson(this)

        /**
         * Resolves the adapter by type token from the shared Moshi instance on every call, then
         * parses the string.
         */
        fun fromJson(beanString: String): ChatVoiceMsgBean? {
            return MoshiHolder.moshiBuild
                .adapter<ChatVoiceMsgBean>(ChatVoiceMsgBeanTypeToken().type)
                .fromJson(beanString)
        }

        private class ChatVoiceMsgBeanTypeToken : TypeToken<ChatVoiceMsgBean>()
    }
}
