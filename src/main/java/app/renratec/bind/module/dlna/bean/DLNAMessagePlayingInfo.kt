/*
 * Holds playback state: a status text, a position and a ts value, each optional.
 */
package app.renratec.bind.module.dlna.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLNAMessagePlayingInfo(val status: String?, val position: Long?, val ts: Long?)
