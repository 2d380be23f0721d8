/*
 * Converts the polyline's input object into AmapPolylineNodeModel and registers it during
 * composition.
 */
package app.amap.overlay2

import amap.node.AmapPolylineNodeModel
import amap.overlay.registerAmapPolylineDeclaration
import androidx.compose.runtime.Composable
import app.map.amap.AmapPolylineIBO

@Composable
fun AmapPolyline(
    param: AmapPolylineIBO,
) {
    // A missing id becomes an empty string and missing points become an empty list. The width is
    // multiplied by 3, so an input of 2 becomes 6, and a null width stays null. Every other field
    // is passed through as given.
    registerAmapPolylineDeclaration(
        AmapPolylineNodeModel(
            id = param.id ?: "",
            points = param.points ?: emptyList(),
            width = param.width?.times(3f),
            color = param.color,
            colorValues = param.colorValues,
            isDottedLine = param.isDottedLine,
            useGradient = param.useGradient,
            visible = param.visible,
            zIndex = param.zIndex,
            lineJoinType = param.lineJoinType,
            lineCapType = param.lineCapType,
            dottedLineType = param.dottedLineType,
            textureAssetName = param.textureAssetName,
        )
    )
}
