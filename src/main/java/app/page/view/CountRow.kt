/*
 * Draws, inside a caller's row, a 12-unit location icon followed by the item's address. The
 * address is on one line, capped at 250 wide.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.home.map.ChatMessagePhotoPreviewItem
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import ui.style.ChatAppearance
import ui.style.ImageStyle
import ui.style.TextStyle3

@Composable
fun RowScope.CountRow(
    item: ChatMessagePhotoPreviewItem,
) {
    // Only the icon is wrapped in the dark theme; the text sets its white colour directly.
    BindTheme(ChatAppearance.Dark) {
        // 位置图标
        BindImage(
            path = "global_icon_location",
            style = ImageStyle(
                width = "12",
                height = "12",
            ),
        )
    }

    // 设置文字样式
    BindText(
        text = item.displayAddress,
        style = TextStyle3(
            maxWidth = "250",
            fontSize = "12",
            textColor = "global_color_white_100",
            lineLimit = 1
        )
    )
}
