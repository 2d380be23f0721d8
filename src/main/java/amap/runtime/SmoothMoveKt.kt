package amap.runtime

import androidx.compose.runtime.Composable
import app.amap.SmoothMove
import app.amap.declaration.registerSmoothMove

@Composable
fun AmapSmoothMove(
    smoothMove: SmoothMove
) {
    // Registers the given move on every composition of this function.
    registerSmoothMove(smoothMove)
}
