/*
 * Data class for a message payload tied to a position, serialized with Moshi; properties with
 * defaults fall back to them when their JSON key is missing.
 */
package app.renratec.bind.store.state

import app.renratec.bind.module.chat.bean.ExtraData
import com.squareup.moshi.JsonClass

/**
 * head, source, date and body have no defaults, so the generated adapter passes null for them when
 * their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class ArriveLeaveContent(
    var positionLatitude: Double = 31.202992,
    var positionLongitude: Double = 121.602220,
    val head: String?,
    val source: Int?,
    val hasTrack: Boolean? = null,
    val watch: Int = 0,
    var fpID: Long = 0,
    val segTime: Long = 0,
    val positionName: PositionName = PositionName(),
    val step: Long = 0,
    val date: Long?,
    val body: String?,
    val extra: ExtraData? = null,
    var sound: String? = null,
    val version: String? = null,
    val infoType: String? = null,
    var url: String? = null,
    val trackThumbnailUrl: String? = null
)
