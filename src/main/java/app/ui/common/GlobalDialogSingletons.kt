/*
 * Holds one shared ColumnScope lambda that only forwards its receiver to
 * GlobalDialogLambda.render, so the dialog body stays empty.
 */
package app.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * GlobalDialog 中 BindColumn 的内容（singleton · ColumnScope），内容为空。
 */
internal object GlobalDialogSingletons {
    val dialogContent: @Composable ColumnScope.() -> Unit = {
        GlobalDialogLambda.render(this)
    }
}
