/*
 * Keeps one composable lambda for a column that draws a white 240 by 240 box with a border width
 * of 3 and all corners rounded at 32.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import ui.style.BoxStyle

internal object PairByQRCodeContentViewSingletons {
    val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        BindGeometry(
            style = BoxStyle(
                width = "240",
                height = "240",
                backgroundColor = "global_color_white_100",
                borderWidth = "3",
                radius = BindRadius.all("32"),
            ),
        )
    }
}
