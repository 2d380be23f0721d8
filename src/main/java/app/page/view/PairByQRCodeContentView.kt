/*
 * Lays out the QR pairing content area as a column that fills its container, using the content
 * lambda from PairByQRCodeContentViewSingletons.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle

/**
 * 二维码配对页的内容区
 */
@Composable
fun PairByQRCodeContentView() {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container"
        ),
        content = PairByQRCodeContentViewSingletons.`lambda-1`
    )
}
