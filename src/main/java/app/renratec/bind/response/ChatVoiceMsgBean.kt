/*
 * Holds the metadata of one voice chat message: file name, size, remote path, local Uri string and
 * duration. It is read from JSON through the shared Moshi instance and written back with
 * toJsonString, and every field has a default, so missing keys fall back to empty text or zero.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

import json.MoshiProvider
import json.TypeCapture
import json.toJsonString

@JsonClass(generateAdapter = true)
data class ChatVoiceMsgBean(
    /** 语音文件名 */
    var fileName: String = "",
    /** 语音文件大小 */
    var fileSize: Long = 0L,
    /** 远程文件路径 */
    var remoteUrl: String = "",
    /** 本地 Uri 字符串 */
    var localUriString: String = "",
    /** 语音时长 */
    var length: Int = 0,
) {
    companion object {
        private class BeanTypeCapture : TypeCapture<ChatVoiceMsgBean>()

        /**
         * Returns null only when the adapter yields null, as for a bare JSON null; malformed text
         * makes Moshi throw instead.
         */
        fun fromJson(beanString: String): ChatVoiceMsgBean? =
            MoshiProvider.moshi.adapter<ChatVoiceMsgBean>(BeanTypeCapture().type).fromJson(beanString)

        /**
         * 将对象转字符串
         */
        fun ChatVoiceMsgBean.toJson(): String = toJsonString(this)
    }
}
