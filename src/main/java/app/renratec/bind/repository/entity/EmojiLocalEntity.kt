/*
 * Holds cached emoji data, namely an emoji list, a history list, a version and cacheAtMs, all
 * nullable and defaulting to null.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.EmojiResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmojiLocalEntity(
    val emojiList: List<EmojiResponse>? = null,
    val version: Int? = null,
    val historyEmojiList: List<EmojiResponse>? = null,
    val cacheAtMs: Long? = null,
)
