/*
 * Holds a location notification message that Moshi parses from JSON and Android passes between
 * components as a Parcelable. Declared defaults fill in any keys missing from the JSON.
 */
package app.renratec.bind.response

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * Moshi maps infoType to type, and positionLongitude and positionLatitude to longitude and
 * latitude. The var fields, such as fpID, distance and downloaded, can be changed after parsing.
 * Each change is carried into the Parcel.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LocationNotifyMsgBeanV2(
    val head: String?,
    val body: String?,
    val source: Int?,
    val date: Long?,
    var fpID: Long = 0,
    @Json(name = "infoType")
    val type: Int? = null,
    var url: String? = null,
    var distance: Float = 0f,
    var isDistanceChange: Boolean = false,
    val positionName: PositionName = PositionName(),
    val positionMap: PositionMap = PositionMap(),
    @Json(name = "positionLongitude")
    var longitude: String = "121.60222",
    @Json(name = "positionLatitude")
    var latitude: String = "31.202992",
    @Json(name = "sound")
    var sound: String? = null,
    @Json(name = "version")
    val version: String? = null,
    val segTime: Long = 0,
    val step: Long = 0,
    val watch: Int = 0,
    val hasTrack: Boolean = false,
    var downloaded: Boolean = false,
    val extra: ExtraData = ExtraData(),
) : Parcelable {
    companion object {
        const val MAX_COUNT = 8
    }
}
