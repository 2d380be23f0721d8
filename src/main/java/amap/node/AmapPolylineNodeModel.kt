/*
 * Holds an immutable snapshot of one polyline: its points plus style settings such as width,
 * colors, dashes, joins, caps and texture.
 */
package amap.node

import app.map.line.DottedLineType
import app.map.line.LineCapType
import app.map.line.LineJoinType
import app.amap.AmapCoordinateCBO

/**
 * Every style field is nullable; only id and points must always be supplied.
 */
data class AmapPolylineNodeModel(
    val id: String,
    val points: List<AmapCoordinateCBO>,

    val width: Float?,
    val color: String?,
    val colorValues: List<Int>?,
    val isDottedLine: Boolean?,
    val useGradient: Boolean?,
    val visible: Boolean?,
    val zIndex: Float?,
    val lineJoinType: LineJoinType?,
    val lineCapType: LineCapType?,
    val dottedLineType: DottedLineType?,

    val textureAssetName: String?
)
