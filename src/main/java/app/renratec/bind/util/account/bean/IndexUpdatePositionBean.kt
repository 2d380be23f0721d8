/*
 * Holds a decoded position update and derives fallbacks, location validity and distance bands from
 * its nullable fields.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.util.account.UserProfileCoordinate

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdatePositionBean(
    val longitude: Double? = null,
    val latitude: Double? = null,
    val gpsLocateTime: Long? = null,
    val street: String? = null,
    val distance: Long? = null,
    @Json(name = "traffic")
    var moveType: String? = null,
    val speed: Float? = null,
    val realTimeMobilityOn: Boolean? = null,
    val accuracy: Double? = null,
    val drawCircle: Boolean? = null,
    val distanceValue: String? = null,
    val distanceUnit: String? = null,
) {
    fun toUserProfileCoordinate(): UserProfileCoordinate =
        UserProfileCoordinate(
            longitude ?: 0.0,
            latitude ?: 0.0,
            gpsLocateTime ?: 0L,
        )

    /**
     * A missing coordinate, or both exactly 0.0, counts as invalid; one zero alone does not.
     */
    val isInvalidLocation: Boolean
        get() = longitude == null || latitude == null || (longitude == 0.0 && latitude == 0.0)

    val accuracyOrZero: Double
        get() = accuracy ?: 0.0

    val isDrawCircleOn: Boolean
        get() = drawCircle == true

    val moveTypeOrStatic: String
        get() = moveType ?: "static"

    /**
     * A null distance is treated as 0, so it is not far, and isDistanceNear is also false for it:
     * null falls in neither band.
     */
    val isDistanceFar: Boolean
        get() = (distance ?: 0L) >= 100L

    val isDistanceNear: Boolean
        get() = distance != null && distance < 100L

    /**
     * LatLng takes latitude first, the reverse of toUserProfileCoordinate's order.
     */
    fun toLatLng(): LatLng = LatLng(latitude ?: 0.0, longitude ?: 0.0)
}
