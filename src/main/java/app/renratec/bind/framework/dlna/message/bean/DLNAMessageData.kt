/*
 * Holds one DLNA status message: an active flag, the video and its playback state, each optional.
 */
package app.renratec.bind.framework.dlna.message.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLNAMessageData(
    val active: Boolean?,
    val video: DLNAMessageVideo?,
    @Json(name = "playing-info")
    val playingInfo: DLNAMessagePlayingInfo?,
)
