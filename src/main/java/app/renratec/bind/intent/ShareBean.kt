/*
 * Holds share text, image and link fields, each defaulting to an empty string.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShareBean(
    val title: String = "",
    val content: String = "",
    val img: String = "",
    val qqImg: String = "",
    val smallImg: String = "",
    val url: String = "",
)
