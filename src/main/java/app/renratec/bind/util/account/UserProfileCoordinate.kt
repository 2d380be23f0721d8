/*
 * Holds a longitude, latitude and GPS fix time, all defaulting to zero; it can test for the zero
 * position and convert to AMap's latitude-first LatLng.
 */
package app.renratec.bind.util.account

import com.squareup.moshi.JsonClass
import com.amap.api.maps.model.LatLng

@JsonClass(generateAdapter = true)
data class UserProfileCoordinate(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val gpsLocateTime:Long = 0L
){
   fun isZeroLocation():Boolean{
       return longitude == 0.0 && latitude == 0.0
   }
    fun toLatLng():LatLng = LatLng(latitude,longitude)
}
