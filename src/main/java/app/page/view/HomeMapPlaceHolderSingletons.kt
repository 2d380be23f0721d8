package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * A single shared lambda keeps the placeholder's content the same instance across recompositions.
 */
object HomeMapPlaceHolderSingletons {
    // Empty content of the placeholder marker's column.
    val markerContent: @Composable ColumnScope.() -> Unit = {}
}
