/*
 * Holds one shared no-op BoxScope lambda for boxes that draw nothing.
 */
package app.page.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object PhotoCaptureComposables {
    // Empty stack content.
    val emptyBoxContent: @Composable BoxScope.() -> Unit = {
    }
}
