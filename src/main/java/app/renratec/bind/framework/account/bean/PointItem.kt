package app.renratec.bind.framework.account.bean

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointItem(val longitude: String = "", val latitude: String = "", val index: Int = 0
,val speed : Float= 0.0f, val watch:Int = 0,val maxSpeed:Boolean = false,val color:String = "#000000",
){
    /**
     * Computed on first access, so reading it with non-numeric or empty coordinates, including the
     * "" defaults, throws NumberFormatException.
     */
    val latLng: LatLng by lazy { LatLng(latitude.toDouble(), longitude.toDouble()) }
    fun isWatching():Boolean{
        // Only the value 1 counts as watching; any other number is false.
        return watch == 1
    }
}
