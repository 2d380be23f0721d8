/*
 * Holds optional video details from a DLNA message: url, duration and a ts value.
 */
package app.renratec.bind.framework.dlna.message.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLNAMessageVideo(
    val url: String?,
    val duration: Long?,
    val ts: Long?,
)
