/*
 * Draws a chat system notification as one rounded bubble in a full-width row, themed by the
 * numeric appearance value and hidden when the message carries no systemNotify. Each text item of
 * the display item becomes an icon or a text run inside that bubble. Items with a click action get
 * a highlighted colour token and a vibrating click event that passes the action to the suspend
 * callback. All other items get a default, empty event.
 */
package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import app.renratec.bind.repository.response.ActionResp
import app.renratec.bind.repository.response.TextItemResp
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.MessageDisplayItem
import app.ui.event.FrameSizeEvent
import enums.ContentType
import ui.style.ChatAppearance
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3

@Composable
fun ChatMessageSystemMessageView(
    isVip: Boolean,
    appearance: Int,
    displayItem: MessageDisplayItem,
    onSystemMessageClick: suspend (ActionResp) -> Unit,
) {
    // An appearance number matching no ChatAppearance entry falls back to Light rather than
    // failing.
    BindTheme(ChatAppearance.entries.firstOrNull { it.value == appearance } ?: ChatAppearance.Light) {
        // The row is still composed when systemNotify is null and is only hidden through visible,
        // so the items are built either way.
        BindRow(
            style = FlexStyle2(
                width = "fill-container",
                visible = displayItem.message.systemNotify != null,
            ),
        ) {
            SystemBubble(displayItem.systemMessageTextItems, isVip, onSystemMessageClick)
        }
    }
}

@Composable
private fun SystemBubble(
    items: List<TextItemResp>,
    isVip: Boolean,
    onSystemMessageClick: suspend (ActionResp) -> Unit,
) {
    BindRow(
        style = FlexStyle2(
            padding = BindPadding.symmetric("4", "8"),
            backgroundColor = "chatMessage_systemMessage_fill",
            radius = BindRadius.all("16"),
            gap = "4",
        ),
    ) {
        items.forEach { item ->
            val event = buildSystemTextItemClickEvent(item, onSystemMessageClick)
            // Each item gets its own stack so the click event belongs to that item alone and not
            // to the whole bubble.
            BindStack(
                event = event
            ) {
                // An item whose type matches neither code leaves its stack empty, and null content
                // is drawn as an empty string.
                when (item.type) {
                    ContentType.IMAGE.code() -> BindImage(
                        path = item.content.orEmpty(),
                        style = ImageStyle(width = "16", height = "16"),
                    )

                    ContentType.TEXT.code() -> BindText(
                        text = item.content.orEmpty(),
                        style = TextStyle3(
                            textColor = systemMessageColorToken(item, isVip),
                            fontSize = "12",
                        ),
                    )
                }
            }
        }
    }
}

/**
 * The colour depends only on whether a click action exists: a clickable item is blue for VIP users
 * and gold otherwise, and every other item uses the global text colour.
 */
private fun systemMessageColorToken(textItem: TextItemResp, isVip: Boolean): String {
    if (textItem.click != null) {
        return if (isVip) {
            "chatMessage_systemMessage_blue"
        } else {
            "chatMessage_systemMessage_gold"
        }
    }
    return "global_text_color"
}

private fun buildSystemTextItemClickEvent(
    item: TextItemResp,
    onSystemMessageClick: suspend (ActionResp) -> Unit
): FrameSizeEvent {
    // The elvis return gives a plain FrameSizeEvent with no handler, so non-clickable items
    // neither react nor vibrate.
    val action = item.click ?: return FrameSizeEvent()
    return FrameSizeEvent(
        onClick = { onSystemMessageClick(action) },
        onClickFeedback = BindUIClickFeedback.VIBRATE,
    )
}
