package app.map.amap

import app.amap.AmapCoordinateCBO
import app.map.line.DottedLineType
import app.map.line.LineCapType
import app.map.line.LineJoinType

/**
 *  Amap Polyline IBO
 */
data class AmapPolylineIBO(
    val id: String? = null,
    val points: List<AmapCoordinateCBO>? = null,

    /**
     * Width of the polyline.
     */
    val width: Float? = null,

    val color: String? = null,
    val colorValues: List<Int>? = null,

    /**
     * If you want the color line to be dashed, set the value to true.
     * If you want the color line to be solid, set the value to false.
     */
    val isDottedLine: Boolean? = null,

    /**
     * Enables a multi-color gradient to be displayed for the
     * polyline's appearance.
     */
    val useGradient: Boolean? = null,

    val visible: Boolean? = null,
    val zIndex: Float? = null,
    val lineJoinType: LineJoinType? = null,
    val lineCapType: LineCapType? = null,
    val dottedLineType: DottedLineType? = null,

    /**
     * 	Sets the texture asset name for the polyline.
     */
    val textureAssetName: String? = null,
)
