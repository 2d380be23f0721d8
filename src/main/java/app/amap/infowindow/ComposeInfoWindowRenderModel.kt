/*
 * Carries what the info window adapter reads for each marker: the parent composition, the content
 * inputs, and the optional composable content.
 */
package app.amap.infowindow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext

internal data class ComposeInfoWindowRenderModel(
    val compositionContext: CompositionContext,
    val infoWindowContentInputs: List<Any?>?,
    val infoWindowContent: (@Composable () -> Unit)?,
)
