/*
 * Holds a position with its sync time, movement mode, speed and small avatar; every field has a
 * default, so any JSON key may be absent.
 */
package app.renratec.bind.util.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCoordinate(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val locationFlushTs:Long = 0,//位置同步时间
    val moveTool:String = "walking", //移动工具
    val speed:Float = 0.0F, //速度
    val  smallIconType:String = "gif",//小头像类型
    val  smallIcon:String = "https://assets.example/assets/img/avatar/bubble/swalk.gif" //小头像
)
