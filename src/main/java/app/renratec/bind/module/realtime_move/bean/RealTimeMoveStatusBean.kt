/*
 * Carries two nullable Boolean status flags, each defaulting to false when not supplied.
 */
package app.renratec.bind.module.realtime_move.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RealTimeMoveStatusBean(
    val loverIsLookingMap: Boolean? = false,         // 对方是否正在查看地图
    val loverIsRealTimeMoving: Boolean? = false,     // 对方是否正在上报位置
)
