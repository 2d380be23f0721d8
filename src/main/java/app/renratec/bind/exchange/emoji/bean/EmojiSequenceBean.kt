/*
 * Wraps a list of EmojiBean under the key "emojis". Companion extensions parse a string into it
 * and write it, or a bare list, as JSON.
 */
package app.renratec.bind.exchange.emoji.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonType
import json.JsonUtil
import json.MoshiProvider

@JsonClass(generateAdapter = true)
data class EmojiSequenceBean(
    @Json(name = "emojis")
    var emojis: List<EmojiBean>
) {
    companion object {
        // Returns null when the string cannot be parsed
        fun String.fromJson(): EmojiSequenceBean? = runCatching {
            MoshiProvider.moshi.adapter<EmojiSequenceBean>(object : JsonType<EmojiSequenceBean>() {}.type).fromJson(this)
        }.getOrNull()

        fun EmojiSequenceBean.toJson(): String = JsonUtil.toJson(this)

        fun List<EmojiBean>.toJsonFromList(): String = JsonUtil.toJson(EmojiSequenceBean(this))
    }
}
