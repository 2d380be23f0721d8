/*
 * Holds one marker's off-screen Compose views, with the generation and input signature they were
 * built for.
 */
package amap.overlay

import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView

class MarkerComposeState(
    val markerId: String,
    var generation: Int,
    var inputSignature: List<Any>?,
    var offscreenContainer: FrameLayout?,
    var composeView: ComposeView?,
)
