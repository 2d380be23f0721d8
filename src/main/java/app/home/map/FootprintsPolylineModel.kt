package app.home.map

import app.amap.AmapCoordinateCBO
import app.map.line.DottedLineType
import app.map.line.LineCapType
import app.map.line.LineJoinType

//语类－足迹polyline数据
data class FootprintsPolylineModel(
    //键名－ID
    val id: String = "",
    //键名－points
    val points: List<AmapCoordinateCBO> = emptyList(),
    //键名－颜色
    val color: String? = null,
    //键名－颜色values
    val colorValues: List<Int>? = null,
    //键名－geodesic
    val geodesic: Boolean = false,
    //键名－可见
    val visible: Boolean = true,
    //键名－是否dotted line
    val isDottedLine: Boolean = false,
    //键名－dotted line类型
    val dottedLineType: DottedLineType? = null,
    //键名－use颜色分段渐变
    val useGradient: Boolean = false,
    //键名－texture asset名字
    val textureAssetName: String? = null,
    //键名－line join类型
    val lineJoinType: LineJoinType? = LineJoinType.BEVEL,
    //键名－line cap类型
    val lineCapType: LineCapType? = LineCapType.ROUND,
    //键名－宽度
    val width: Float = 10f,
)
