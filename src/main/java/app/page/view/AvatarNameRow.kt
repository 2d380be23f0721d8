/*
 * Draws, inside a caller's row, a small circular avatar followed by the item's time text; as a
 * RowScope extension it can only be called from within a row.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.bind.BindRadius
import app.home.map.ChatMessagePhotoPreviewItem
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import ui.style.ContentScale
import ui.style.ImageStyle
import ui.style.TextStyle3

@Composable
fun RowScope.AvatarNameRow(
    item: ChatMessagePhotoPreviewItem,
) {
    // A 9999 radius far exceeds the 16-unit size, so the cropped image with its white 1-unit
    // border is rounded into a circle.
    BindImage(
        path = item.avatarUrl,
        placeholder = "global_placeholder_profilepicture",
        style = ImageStyle(
            width = "16",
            height = "16",
            borderColor = "global_color_white_100",
            borderWidth = "1",
            radius = BindRadius.all("9999"),
            scaleMode = ContentScale.CROP,
        ),
    )
    
    // The text is hidden when displayTimeText is empty, so no blank text sits beside the avatar.
    BindText(
        text = item.displayTimeText,
        style = TextStyle3(
            visible = item.displayTimeText.isNotEmpty(),
            fontSize = "12",
            textColor = "global_color_white_100",
        )
    )
}
