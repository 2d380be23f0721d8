/*
 * Holds optional playback state from a DLNA message: status text, position and a ts value.
 */
package app.renratec.bind.framework.dlna.message.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLNAMessagePlayingInfo(
    val status: String?,
    val position: Long?,
    val ts: Long?,
)
