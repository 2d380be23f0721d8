package amap.node

import app.amap.AmapCoordinateCBO
import maptypes.StrokeDottedLineType

/**
 * 地图圆形目标模型
 */
data class AmapCircleNodeModel(
    val id: String,
    val center: AmapCoordinateCBO,
    val radius: Double,
    val strokeWidth: Float?,
    val fillColor: String?,
    val strokeColor: String?,
    val visible: Boolean?,
    val zIndex: Float?,
    val strokeDottedLineType: StrokeDottedLineType?,
)
