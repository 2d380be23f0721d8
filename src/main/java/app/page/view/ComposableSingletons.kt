/*
 * Holds one shared empty composable lambda for column content that draws nothing.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal object ComposableSingletons {
    // 每日摘要视图中 BindColumn 的空内容
    val emptyColumnContent: @Composable ColumnScope.() -> Unit = { }
}
