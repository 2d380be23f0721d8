/*
 * Describes an edge marker tied to a target marker, with its size and paddings.
 */
package app.amap

/**
 * bottomPadding defaults to verticalPadding, so passing only verticalPadding = 8 gives 8 for both.
 */
data class AmapScreenEdgeMarkerCBO(
    val markerId: String = "",
    val targetMarkerId: String = "",
    val endpointMarkerIdList: List<String> = emptyList<String>(),
    val markerWidth: Float = 0.0F,
    val markerHeight: Float = 0.0F,
    val horizontalPadding: Float = 0.0F,
    val verticalPadding: Float = 0.0F,
    val bottomPadding: Float = verticalPadding,
)
