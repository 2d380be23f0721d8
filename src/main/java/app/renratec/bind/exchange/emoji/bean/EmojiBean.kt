package app.renratec.bind.exchange.emoji.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One emoji of the emoji list (the bean its committed adapter EmojiBeanJsonAdapter reads and writes): code and
 * image url under the short keys "c" and "u", the stand-in image "f"; absent optional keys keep their defaults.
 */
@JsonClass(generateAdapter = true)
data class EmojiBean(
    @Json(name = "c")
    val code: String,
    @Json(name = "u")
    val url: String,
    @Json(name = "f")
    val fakeUrl: String? = null,
    val specialData: String? = null,
    val isPlaceholder: Boolean = false,
    val type: Int = 0,
)
