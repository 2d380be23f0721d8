/*
 * Defines the closed set of payload shapes a message can carry, one data class per kind, ranging
 * from text and media to arrival/departure reports, system notices and service cards. Each
 * subclass is marked for Moshi code generation, so JSON for a known kind maps onto its
 * constructor, with Kotlin defaults filling omitted keys. Only ServiceCustom adds behaviour: it
 * extracts bolded text and converts itself into an OperationActionModel.
 */
package app.renratec.bind.entity

import app.renratec.bind.response.ExtraData
import app.renratec.bind.response.PositionMap
import app.renratec.bind.response.PositionName
import app.renratec.bind.response.TextItemBean
import app.renratec.bind.singleton.operation.OperationActionModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because the class is sealed, every subclass is declared here, so a `when` over MessageContent
 * can be exhaustive without an else branch.
 */
sealed class MessageContent(

) {
    @JsonClass(generateAdapter = true)
    data class Text(
        val msg: String
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class File(
        val url: String,
        val expiredTs: Long
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class Image(
        var url: String,
        val expiredTs: Long,
        var thumbnailUrl: String,
        var previewUrl: String,
        val localUriString: String?,
        val width: Int,
        val height: Int
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class Voice(
        var url: String,
        val expiredTs: Long,
        val second: Int,
        var fileName: String,
        var fileSize: Long,
        var localUri: String
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class Video(
        val url: String,
        val expiredTs: Long
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class ArriveLeave(
        val head: String?,
        val body: String?,
        val source: Int?,
        val date: Long?,
        var fpID: Long = 0,
        @Json(name = "infoType") val type: Int? = null,
        var url: String? = null,
        var distance: Float = 0f,
        var isDistanceChange: Boolean = false,
        val positionName: PositionName = PositionName(),
        val positionMap: PositionMap = PositionMap(),
        @Json(name = "positionLongitude") var longitude: String = "121.60222",
        @Json(name = "positionLatitude") var latitude: String = "31.202992",
        @Json(name = "sound") var sound: String? = null,
        @Json(name = "version") val version: String? = null,
        val segTime: Long = 0L,
        val step: Long = 0L,
        val watch: Int = 0,
        val hasTrack: Boolean = false,
        var downloaded: Boolean = false,
        val extra: ExtraData = ExtraData()

    ) : MessageContent() {
        companion object {
            const val SIZE_LIMIT = 8
        }
    }

    @JsonClass(generateAdapter = true)
    data class System(
        val text: String,
        val type: Byte
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class Emoji(
        val emojiJson: String
    ) : MessageContent()

    /**
     * Every field is nullable or defaulted, so an empty JSON object still decodes, with all four
     * lists null.
     */
    @JsonClass(generateAdapter = true)
    data class SystemNotify(
        val list: List<TextItemBean>? = null,
        val darkList: List<TextItemBean>? = null,
        val noVipList: List<TextItemBean>? = null,
        val noVipDarkList: List<TextItemBean>? = null,
        val mdType: String? = null,
        val sound: String? = null
    ) : MessageContent()

    @JsonClass(generateAdapter = true)
    data class ServiceCustom(
        val icon: String,
        val content: String,
        val actionType: String,
        val actionParams: String,
        val messageType: Int,
        val fillColor: Boolean = false
    ) : MessageContent() {
        /**
         * Returns the inner text of the first <BOLD>…</BOLD> pair with true, or the whole content
         * with false when no <BOLD> appears. Surrounding text is dropped, so "Get <BOLD>3
         * days</BOLD> free" gives ("3 days", true). Since . excludes line breaks, a span crossing
         * a newline or an unclosed tag yields ("", true).
         */
        fun splitBoldText(): Pair<String, Boolean> {
            val matchResult = if (this.content.contains("<BOLD>")) {
                val pattern = "<BOLD>(.*?)</BOLD>".toRegex()
                pattern.find(this.content)
            } else {
                return Pair(this.content, false)
            }
            val boldContent = matchResult?.groupValues?.get(1) ?: ""
            return Pair(boldContent, true)
        }

        /**
         * Only actionType and actionParams are carried over; icon, content, messageType and
         * fillColor are left out.
         */
        fun toActionModel(): OperationActionModel {
            return OperationActionModel(
                actionType, actionParams = actionParams
            )
        }
    }
}
