package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass
import com.amap.api.maps.model.LatLng

@JsonClass(generateAdapter = true)
data class PointItem(
    val longitude: String = "",
    val latitude: String = "",
    val index: Int = 0,
    var speed: Float = 0F,

    /**
     * 有关注用户为1，无关注用户为0
     */
    val watch: Int = 0,

    /**
     * 最高速度点
     */
    val maxSpeed: Boolean = false,

    val color: String = "#000000",
    var isCarPoint: Boolean = false,
    var isFake: Boolean = false,
    var intColor: Int = 0,
    var startIndex: Int = -1,
    var notVipPhone: Boolean = false, //是否是非VIP手机点位
    var debugIndex: Int = -1, //默认-1
) {

    /**
     * Computed on first access, so reading it when a latitude or longitude is empty, as by default,
     * or not numeric throws NumberFormatException.
     */
    val latLng by lazy { LatLng(latitude.toDouble(), longitude.toDouble()) }

    /**
     * Only the value 1 counts as watching; any other value is false.
     */
    fun isWatching(): Boolean = watch == 1

}
