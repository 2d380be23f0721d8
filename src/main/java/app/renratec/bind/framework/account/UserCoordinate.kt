/*
 * Holds one user's map position with how fresh it is, how the user is moving, and which small icon
 * to show; every field has a default so a partial JSON object can still build an instance.
 */
package app.renratec.bind.framework.account

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCoordinate(

        /**
         * 经度
         */
        val longitude: Double = 0.0,

        /**
         * 纬度
         */
        val latitude: Double = 0.0,

        /**
         * 上次坐标更新时间戳
         */
        val locationFlushTs: Long = 0L,

        /**
         * 移动工具
         */
        val moveTool: String = "walking",

        /**
         * 移动速度
         */
        val speed: Float = 0f,

        /**
         * 小图标类型
         */
        val smallIconType: String = "gif",

        /**
         * 小图标
         */
        val smallIcon: String = "https://static.example/assets/img/bubble/swalk.gif"


) {

    /**
     * Swaps the stored order on purpose, because the map LatLng takes latitude first and longitude
     * second.
     */
    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }
}
