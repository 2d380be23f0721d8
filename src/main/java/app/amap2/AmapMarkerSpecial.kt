package app.amap2

import app.amap.AmapInfoWindowContentCBO
import app.amap.AmapInfoWindowOffsetCBO
import app.amap.AmapMarkerContentCBO

/** 标记的特殊参数集合（标记内容、信息窗口偏移与信息窗口内容）。 */
data class AmapMarkerSpecial(
    val markerContent: AmapMarkerContentCBO? = null,
    val infoWindowOffset: AmapInfoWindowOffsetCBO? = null,
    val infoWindowContent: AmapInfoWindowContentCBO? = null,
)
