/*
 * Pairs a required emoji list with a version that defaults to 0 when absent.
 */
package app.renratec.bind.exchange.emoji.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmojiListResponse(
    val emojiList: List<EmojiBean>,
    @Json(name = "version")
    val version: Int = 0
) {
    companion object
}
