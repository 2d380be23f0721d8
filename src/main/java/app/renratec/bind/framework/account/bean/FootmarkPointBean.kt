/*
 * Describes one track point; location and locatetime default to empty and zero, while longitude,
 * latitude and arrivalTime must always be supplied.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkPointBean(
    /**轨迹点位置描述*/
    var location: String = "",
    /**轨迹点时间戳*/
    var locatetime: Long = 0,
    /**轨迹点经度*/
    val longitude: Double,
    /**轨迹点纬度*/
    val latitude: Double,
    /**轨迹点到达时间*/
    val arrivalTime: String,
    /**轨迹点速度*/
    val speed: Float? = null,
    /**轨迹点方向角度*/
    val direction: Float? = null,
)
