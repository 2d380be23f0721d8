/*
 * Moshi model of one song track; the generated adapter maps the keys id, name, ar, al and picUrl
 * onto the properties, while songUrl stays nullable and mutable.
 */
package app.renratec.bind.framework.music.server.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SongTrackBean(
    @Json(name = "id")
    val songId: String,

    @Json(name = "name")
    val songName: String,

    val copyright: Int,

    @Json(name = "ar")
    val singers: List<String>,

    @Json(name = "al")
    val albumName: String,

    @Json(name = "picUrl")
    val albumCoverUrl: String,

    var songUrl: String?
) {
    companion object {
        fun List<String>.generateSingerName(): String {
            var name = ""
            forEachIndexed { index, singer ->
                name += singer
                // The separator goes between names only, never after the last: [A, B] gives A、B,
                // and a single name is returned alone.
                if (index != size - 1) {
                    name += "、"
                }
            }
            return name
        }
    }
}
