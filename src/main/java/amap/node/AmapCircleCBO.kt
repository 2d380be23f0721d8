package amap.node

import app.amap.AmapCoordinateCBO
import app.amap.style.DottedShape as StrokeDottedLineType

/**
 * 地图圆形目标模型
 */
data class AmapCircleCBO(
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
