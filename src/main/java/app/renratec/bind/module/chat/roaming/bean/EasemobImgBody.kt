/*
 * Carries an image body's url, file name and length, each nullable with a default.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EasemobImgBody(
    val url: String? = null,
    val filename: String? = null,
    val file_length: Long? = 0
)
