/*
 * Builds the model passed to registerAmapCircleDeclaration from the circle's input object during
 * composition.
 */
package app.amap.overlay2

import amap.node.AmapCircleCBO
import amap.overlay.registerAmapCircleDeclaration
import androidx.compose.runtime.Composable
import app.amap.AmapCoordinateCBO
import app.map.amap.AmapCircleIBO

@Composable
fun AmapCircle(
    param: AmapCircleIBO,
) {
    // A missing id, center or radius becomes an empty string, a default AmapCoordinateCBO or 0.0.
    // The styling fields are passed through as given.
    registerAmapCircleDeclaration(
        AmapCircleCBO(
            id = param.id ?: "",
            center = param.center ?: AmapCoordinateCBO(),
            radius = param.radius ?: 0.0,
            strokeWidth = param.strokeWidth,
            fillColor = param.fillColor,
            strokeColor = param.strokeColor,
            visible = param.visible,
            zIndex = param.zIndex,
            strokeDottedLineType = param.strokeDottedLineType
        )
    )
}
