/*
 * Holds one DLNA message: an active flag, video details and playback state, all optional.
 */
package app.renratec.bind.module.dlna.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLNAMessageData(val active: Boolean?, val video: DLNAMessageVideo?, @Json(name = "playing-info") val playingInfo: DLNAMessagePlayingInfo?)
