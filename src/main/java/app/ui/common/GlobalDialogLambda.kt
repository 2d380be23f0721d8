/*
 * Supplies the dialog's column body; render takes the ColumnScope and draws nothing.
 */
package app.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object GlobalDialogLambda {
    @Composable
    fun render(bindColumn: ColumnScope) {
        // no-op
    }
}
