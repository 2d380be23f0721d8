/*
 * Model of an image chat message, stored as JSON through Moshi. Every field has a default, so
 * absent keys become empty strings, zero or false. isLandscape counts square images, including the
 * 0×0 default, as landscape. The companion parses with the shared Moshi instance and serialises
 * through JsonConverter.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass
import json.JsonConverter
import json.MoshiProvider
import json.TypeToken

/**
 * 图片消息
 */
@JsonClass(generateAdapter = true)
data class ChatImageMsgBean constructor(

    /**
     * 文件的名字
     */
    var fileName: String = "",

    /**
     * 文件的大小
     */
    var fileSize: Long = 0,

    /**
     * 文件的远程地址
     */
    var remoteUrl: String = "",

    /**
     * 文件的远程地址的缩略图地址
     */
    var thumbUrl: String = "",

    /**
     * 本地的文件原始地址
     */
    val localUriString: String = "",

    /**
     * 宽
     */
    var width: Int = 0,

    /**
     * 高
     */
    var height: Int = 0,

    /**
     * 是原图还是缩略图
     */
    var isOrigin: Boolean = false
) {

    /**
     * 是横屏图片还是竖屏图片，按照长宽的比额来区分
     */
    fun isLandscape(): Boolean = width >= height

    /**
     * toJsonString is an extension function declared inside the companion, so callers must import
     * it or already be in its scope.
     */
    companion object {

        /**
         * 从json中转换
         */
        fun fromJson(
            beanString: String
        ): ChatImageMsgBean? =
            MoshiProvider.moshiBuild.adapter<ChatImageMsgBean>(object : TypeToken<ChatImageMsgBean>() {}.type)
                .fromJson(beanString)

        /**
         * 转换到json字符串
         */
        fun ChatImageMsgBean.toJsonString(): String =
            JsonConverter.toJson(this)
    }
}
