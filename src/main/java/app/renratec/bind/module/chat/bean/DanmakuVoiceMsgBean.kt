/*
 * Describes a voice message file by name, size, server and local location, and length. All fields
 * are non-null and default to empty or zero. parse reads one from JSON, and the companion
 * extension toJson writes one back.
 */
package app.renratec.bind.module.chat.bean

import json.JsonUtils
import json.TypeToken
import json.toJsonString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DanmakuVoiceMsgBean(
    /**
     * 文件原简短名称
     */
    var fileName: String = "",
    /**
     * 文件大小
     */
    var fileSize: Long = 0L,
    /**
     * 文件服务器地址
     */
    var remoteUrl: String = "",
    /**
     * 文件本地地址
     */
    var localUriString: String = "",

    var length: Int = 0
) {
    companion object {
        fun parse(beanString: String): DanmakuVoiceMsgBean? {
            return JsonUtils.moshiBuild.adapter<DanmakuVoiceMsgBean>(DanmakuVoiceMsgBeanTypeToken().type).fromJson(beanString)
        }

        /**
         * This extension is declared in the companion, so callers need the companion in scope, for
         * example through an import of DanmakuVoiceMsgBean.Companion.toJson.
         */
        fun DanmakuVoiceMsgBean.toJson(): String {
            return toJsonString(this)
        }

        class DanmakuVoiceMsgBeanTypeToken : TypeToken<DanmakuVoiceMsgBean>()
    }
}
