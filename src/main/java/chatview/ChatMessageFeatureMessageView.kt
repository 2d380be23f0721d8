/*
 * Renders a feature message as a bottom-aligned row: the send/read status icon first, then a
 * ChatMessageFeatureBubbleView filled from the display item's feature fields.
 */
package chatview

import androidx.compose.runtime.Composable
import app.home.map.MessageDisplayItem
import app.state2.ChatMessage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import ui.style.AlignItems
import ui.style.FlexStyle2

@Composable
fun ChatMessageFeatureMessageView(
    displayItem: MessageDisplayItem,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onStatusIconClick: suspend (String) -> Unit,
) {
    // The row is composed for every item, but it is visible only while message.custom is non-null.
    BindRow(
        style = FlexStyle2(
            alignItems = AlignItems.Bottom,
            visible = displayItem.message.custom != null
        )
    ) {
        ChatMessageStatusIconView(
            displayItem.message.msgId,
            displayItem.sendStatus,
            displayItem.readStatus,
            displayItem.showStatusIcon,
            onStatusIconClick
        )
        // featureIconIsUrl is passed as showIconFirst, so whether the icon is a URL decides which
        // icon slot gets it. The lambdas capture displayItem.message, which lets the bubble's
        // argument-free callbacks reach the per-message handlers.
        ChatMessageFeatureBubbleView(
            displayItem.featureIcon,
            displayItem.featureDisplayText,
            displayItem.featureIconIsUrl,
            displayItem.bubbleColor,
            displayItem.textColor,
            displayItem.featureIconFilterColor,
            onMessageBubbleClick = { onMessageBubbleClick.invoke(displayItem.message) },
            onMessageBubbleLongClick = { onMessageBubbleLongClick.invoke(displayItem.message) },
        )
    }
}
