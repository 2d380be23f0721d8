/*
 * Draws a square, centered slot of the given size that can hold an emoji image and an icon image
 * side by side. The emoji is turned into a cached image path asynchronously with produceState and
 * shown only once that path arrives. The icon is drawn from its path whenever that path is not
 * empty. Clicks are wired only to the emoji image.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.ui.event.ClickResultEvent
import app.bridge2.EmojiBridge
import app.bridge2.StringBridge
import ui.style.AlignItems
import ui.style.JustifyContent
import ui.style.FlexStyle2
import ui.style.ImageStyle

/**
 * Size is a numeric dp string used for the row and both images; showEmoji also sets the row's
 * visibility, so false hides the icon too.
 */
@Composable
fun GlobalEmojiIcon(
    emoji: String = "",
    icon: String = "",
    size: String = "24",
    color: String? = null,
    radius: BindRadius = BindRadius(),
    showEmoji: Boolean = true,
    event: ClickResultEvent = ClickResultEvent()
) {
    BindRow(
        style = FlexStyle2(
            width = size,
            height = size,
            alignItems = AlignItems.Center,
            justifyContent = JustifyContent.Center,
            visible = showEmoji
        )
    ) {
        // The emoji is composed only when showEmoji is true and the emoji text is not empty.
        if (showEmoji && !StringBridge.isEmptyText(emoji)) {
            BuildEmojiImage(emoji, size, event)
        }
        // Radius and color apply to the icon alone; it stays composed but hidden when its path is
        // null or empty.
        BindImage(
            path = icon,
            style = ImageStyle(
                width = size,
                height = size,
                radius = radius,
                visible = StringBridge.isNullOrEmptyText(icon).not(),
                filterColor = color,
            ),
        )
    }
}

// Renders the emoji asynchronously and shows the image once a cached path is available.
@Composable
private fun BuildEmojiImage(emoji: String, size: String, event: ClickResultEvent) {
    val targetPx = resolveEmojiImageSizePx(size)
    // The empty initial value keeps the image hidden until resolution finishes; the work restarts
    // when emoji or targetPx change, and a null result maps to empty.
    val cachePathState by produceState(initialValue = "", emoji, targetPx) {
        value = EmojiBridge.resolveEmojiCachePath(emoji, sizePx = targetPx) ?: ""
    }
    BindImage(
        path = cachePathState,
        style = ImageStyle(
            width = size,
            height = size,
            visible = cachePathState.isNotEmpty(),
        ),
        event = event,
    )
}

// Converts a numeric dp size into a pixel count; non-numeric sizes are returned unchanged.
@Composable
private fun resolveEmojiImageSizePx(size: String): String {
    val parsedSize = size.toFloatOrNull()
    return if (parsedSize != null) {
        // For example, size "24" at density 2.0 gives "48".
        with(LocalDensity.current) { parsedSize.dp.roundToPx() }.toString()
    } else {
        size
    }
}
