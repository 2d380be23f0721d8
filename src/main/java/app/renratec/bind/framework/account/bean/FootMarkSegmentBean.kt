/*
 * Describes one track segment: start and end labels, timestamps, average and maximum speed,
 * distance, step count, map image address, and the raw and cut point lists. Every parameter has a
 * default, so any field absent from the JSON takes that default.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootMarkSegmentBean(
    val startPoint: String ="",
    val endPoint: String = "",
    val notVipShowEndPoint: String = "",
    val startTimestamp: Long = 0, //开始时间
    val endTimestamp: Long = 0, //到达时间
    val speed: Int = 0, //平均速度
    val distance: Float = 0f, //段距离
    val segId: String ="0", //分段编号
    val segTime: Long = 0, //段使用时间
    var staticMapUrl: String = "", //平面图片地址
    val step: Int? = 0, //步数
    val points: MutableList<PointItem> = mutableListOf(), //轨迹点
    val cutPoints:MutableList<CutPoints> = mutableListOf(),//分段点
    val hasCar:Boolean = false ,//有无车
    val watch:Int = 0 ,
    val maxSpeed:Int = 0 ,//最大速度
    val maxSpeedTag: MaxSpeedTag? = null ,//最大速度的轨迹节点
    )
