/*
 * Stores one RowScope lambda that calls renderGlobalMenuItem, so menu rows can share one content
 * instance.
 */
package app.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * 菜单项 BindRow 的内容（singleton · RowScope）：24x24 白色圆角块。
 */
internal object GlobalMenuItemSingletons {

    val menuItemContent: @Composable RowScope.() -> Unit = {
        renderGlobalMenuItem()
    }

}
