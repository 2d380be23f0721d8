/*
 * Renders a scrollable emoji panel that stays composed but is shown only when the panel mode is
 * EMOJI, holding a recently used group and a full group. Each group is a localized header plus a
 * wrapping grid of 64-wide emoji images, and both are hidden when their list is empty. The grid's
 * width is derived from the measured container width so that only whole items fit on each line.
 * Each item records its window-center position on layout and passes it, with the emoji, to the
 * shared send callback when tapped.
 */
package chatview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindWrapRow
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.ui.event.ClickResultEvent
import app.ui.event.ClickSizeEvent
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.widget.ModifiedRow
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.IntOffset
import ui.style.FlexStyle
import ui.style.FlexStyle3
import ui.style.ImageStyle
import ui.style.TextStyle3
import enums.PanelMode
import emoji.EmojiItem
import ui.style.HorizontalAlignment
import ui.style.JustifyContent

/**
 * The outer column has a fixed height of 250, and the scroll view lets longer emoji lists scroll
 * inside it.
 */
@Composable
fun ChatMessageEmojiPickerView(
    panelStatus: PanelMode,
    recentEmojiList : List<EmojiItem>,
    emojiList: List<EmojiItem>,
    onEmojiMessageSend: suspend (x: Int, y: Int, emojiItem: EmojiItem) -> Unit
){
    BindColumn(
        FlexStyle(
            width = "fill-container",
            height = "250",
            visible = panelStatus == PanelMode.EMOJI,
            padding = BindPadding("16"),
        )
    ) {
        BindScrollView {
            BindColumn(
                FlexStyle(
                    width = "fill-container",
                    alignItems = HorizontalAlignment.Left,
                )
            ) {
                // Both groups share one callback, so a tap in either group sends the same way.
                EmojiPickerGroup(DeviceInfoFacade.localize("chatMessage_emoji_RecentlyUsed"), recentEmojiList, onEmojiMessageSend)
                EmojiPickerGroup(DeviceInfoFacade.localize("chatMessage_emoji_All"), emojiList, onEmojiMessageSend)
            }
        }
    }
}

@Composable
private fun EmojiPickerGroup(
    tip: String,
    emojiList: List<EmojiItem>,
    onEmojiMessageSend: suspend (x: Int, y: Int, emojiItem: EmojiItem) -> Unit
) {
    BindColumn(
        FlexStyle(alignItems = HorizontalAlignment.Left)
    ) {
        BindText(
            text = tip,
            style = TextStyle3(
                visible = emojiList.isNotEmpty(),
                lineHeight = "12",
                textColor = "global_grey_80",
            )
        )
        EmojiPickerContent(emojiList, onEmojiMessageSend)
    }
}

@Composable
private fun EmojiPickerContent(
    emojiList: List<EmojiItem>,
    onEmojiMessageSend: suspend (x: Int, y: Int, emoji: EmojiItem) -> Unit,
) {
    // Holds the container width from the latest size event; it starts at 0, which makes
    // rowWidthText return null until the first measurement.
    var width by remember {
        mutableStateOf(0F)
    }

    // A missing or non-numeric reported width falls back to 0, which again yields a null row
    // width.
    BindColumn(
        FlexStyle(
            width = "fill-container",
            visible = emojiList.isNotEmpty(),
            alignItems = HorizontalAlignment.Center,
        ),
        event = ClickSizeEvent(onSizeChange = {
            width = it.width?.toFloatOrNull() ?: 0F
        }),
    ) {
        // Because the parent centers its children, a row narrower than the container leaves equal
        // space on both sides.
        BindWrapRow(
            FlexStyle3(
                width = rowWidthText(width),
                lineGap = "24",
                justifyContent = JustifyContent.Left,
            )
        ) {
            emojiList.forEach {
                EmojiPickerContentItem(
                    it, onEmojiMessageSend
                )
            }
        }
    }

}

// Widest row that fits whole 64-wide items separated by 24-wide gaps
private fun rowWidthText(containerWidth: Float): String? {
    val textMinSize = "64".toFloatOrNull() ?: 0f
    val gapSize = "24".toFloatOrNull() ?: 0f
    val itemWidth = textMinSize + gapSize
    // A zero or negative container width, such as before the first size event, gives null instead
    // of a width.
    if (containerWidth <= 0 || textMinSize <= 0) return null
    // Adding one gap accounts for n items needing only n-1 gaps; for a width of 400, (400+24)/88
    // truncates to 4, giving 4*88-24 = 328.
    val count = ((containerWidth + gapSize) / itemWidth).toInt()
    // Containers narrower than one item give a count of 0, for example 50 gives 74/88 = 0, so null
    // is returned.
    if (count <= 0) return null
    return (count * itemWidth - gapSize).toString()
}

@Composable
private fun EmojiPickerContentItem(emoji :EmojiItem,  onEmojiMessageSend: suspend (x: Int, y: Int, emoji: EmojiItem) -> Unit,){
    // Window-space center of this item, set on each layout pass; it stays null until the item is
    // first positioned.
    var mid by remember { mutableStateOf<IntOffset?>(null) }
    val image = emoji.imagePath

    BindImage(
        image,
        placeholder = "chatmessage_placeholder_emoji",
        style = ImageStyle(width = "64", height = "64"),
        event = ClickResultEvent(
            {
                // Taps that arrive before the first layout pass do nothing, because there is no
                // position to send yet.
                mid?.also {
                    onEmojiMessageSend(it.x, it.y, emoji)
                }
            },
            BindUIClickFeedback.VIBRATE_AND_PRESS
        ),
        modifier = ModifiedRow(Modifier.onGloballyPositioned { coordinates ->
            val bounds = coordinates.boundsInWindow()
            // Center of the item's bounds
            val centerX = bounds.left.toInt() + bounds.width.toInt() / 2
            // For bounds with left 10, top 20, width 64 and height 64, the center is (42, 52),
            // with each size halved after integer truncation.
            val centerY = bounds.top.toInt() + bounds.height.toInt() / 2
            mid = IntOffset(centerX, centerY)
        })
    )
}
