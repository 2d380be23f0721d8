package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass
import com.amap.api.maps.model.LatLng

/**
 * 地图分段绘制好的，rawLatLng的list数据。
 * [originalPoint] 过程所有原始点
 * [allPoint] 分段后，所有点的集合
 * [latLngList] 分段后的轨迹
 * [colorList] colorList对应第几段的颜色
 * [maxSpeedIndex] 最大速度对应的索引
 */
@JsonClass(generateAdapter = true)
data class FootmarkSegmentLatLngListData(
    val originalPoint: List<PointItem> = emptyList(),
    val allPoint: List<PointItem> = emptyList(),
    val latLngList: List<LatLng> = emptyList(),
    val colorList: List<Int> = emptyList(),
    val phoneList: List<Int> = emptyList(),
    val notVipPhoneList: List<Int> = emptyList(),
    val maxSpeedIndex: Int = -1
)
