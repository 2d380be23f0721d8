/*
 * Draws a 24 by 24 white box with all corners rounded by 10. It is a RowScope extension, so it can
 * only be called from row content.
 */
package app.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import ui.style.BoxStyle

/**
 * 菜单项布局（RowScope 扩展）：24x24、白色、圆角 10 的方块。
 */
@Composable
internal fun RowScope.renderGlobalMenuItem() {
    BindGeometry(
        style = BoxStyle(
            width = "24",
            height = "24",
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("10"),
        ),
    )
}
