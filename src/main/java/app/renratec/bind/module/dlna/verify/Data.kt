/*
 * Verification result for one video URL, read from JSON by Moshi.
 */
package app.renratec.bind.module.dlna.verify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data constructor(
    val ua: String?,
    val drm: Boolean,
    val host: String?,
    val available: Boolean,
    val notice: String?,
)
