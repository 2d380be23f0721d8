/*
 * Holds the metadata of an image chat message, with every property defaulting to an empty string,
 * zero or false, and converts it to and from JSON through Moshi. equals, hashCode and toString are
 * written by hand over the same eight properties. A property added to the constructor has to be
 * added to all three so that equal objects keep hashing alike.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

import json.JsonUtils
import json.MoshiProvider
import json.TypeCapture

@JsonClass(generateAdapter = true)
class ChatImageMsgBean(
    var fileName: String = "",
    var fileSize: Long = 0L,
    var remoteUrl: String = "",
    var thumbUrl: String = "",
    var localUriString: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var isOrigin: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatImageMsgBean) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false
        if (remoteUrl != other.remoteUrl) return false
        if (thumbUrl != other.thumbUrl) return false
        if (localUriString != other.localUriString) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (isOrigin != other.isOrigin) return false
        return true
    }

    /**
     * Standard 31-multiplier mix over the same fields that equals compares; the Int fields are
     * added directly.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + remoteUrl.hashCode()
        result = 31 * result + thumbUrl.hashCode()
        result = 31 * result + localUriString.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + isOrigin.hashCode()
        return result
    }

    override fun toString(): String =
        "ChatImageMsgBean(" +
            "fileName=$fileName, " +
            "fileSize=$fileSize, " +
            "remoteUrl=$remoteUrl, " +
            "thumbUrl=$thumbUrl, " +
            "localUriString=$localUriString, " +
            "width=$width, " +
            "height=$height, " +
            "isOrigin=$isOrigin" +
            ")"

    companion object ChatImageMsgBeanCompanion {
        /**
         * Returns null when the text is the JSON literal null; malformed JSON makes fromJson
         * throw.
         */
        fun fromJson(beanString: String): ChatImageMsgBean? =
            MoshiProvider.moshi().adapter<ChatImageMsgBean>(object : TypeCapture<ChatImageMsgBean>() {}.type).fromJson(beanString)

        /**
         * Declared inside the companion, so this extension is visible only where the companion's
         * members are in scope.
         */
        fun ChatImageMsgBean.toJsonString(): String = JsonUtils.toJson(this)
    }
}
