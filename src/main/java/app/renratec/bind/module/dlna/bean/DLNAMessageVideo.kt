/*
 * Holds video details: a url, a duration and a ts value, each optional.
 */
package app.renratec.bind.module.dlna.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLNAMessageVideo(val url: String?, val duration: Long?, val ts: Long?)
