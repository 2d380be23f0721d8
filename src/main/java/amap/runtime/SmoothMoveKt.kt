/*
 * A composable wrapper that passes a smooth-move object straight to
 * registerAmapSmoothMoveDeclaration during composition.
 */
package amap.runtime

import androidx.compose.runtime.Composable
import app.amap.AmapSmoothMoveCBO as SmoothMove
import app.amap.declaration.registerAmapSmoothMoveDeclaration

@Composable
fun AmapSmoothMove(
    smoothMove: SmoothMove
) {
    registerAmapSmoothMoveDeclaration(smoothMove)
}
