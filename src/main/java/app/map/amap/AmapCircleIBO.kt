package app.map.amap

import app.amap.AmapCoordinateCBO
import app.amap.style.DottedShape as StrokeDottedLineType

/**
 * Every field is nullable with a null default, so an instance can be built with only the values
 * that are set.
 */
data class AmapCircleIBO(
    val id: String? = null,
    val center: AmapCoordinateCBO? = null,

    /**
     * Radius of the circle.
     */
    val radius: Double? = null,

    /**
     * Width of the circle's outline.
     */
    val strokeWidth: Float? = null,

    /**
     * Sets the fill color of the circle.
     */
    val fillColor: String? = null,

    /**
     * Sets the stroke color of the circle.
     */
    val strokeColor: String? = null,

    /**
     * Sets the visibility of the circle.
     */
    val visible: Boolean? = null,

    /**
     * Sets the z-index of the circle.
     */
    val zIndex: Float? = null,

    val strokeDottedLineType: StrokeDottedLineType? = null,
)
