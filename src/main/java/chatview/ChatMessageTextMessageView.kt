/*
 * Draws a text chat message as a bottom-aligned row holding the send/read status icon and then the
 * text bubble, hidden when the message has no text. The bubble takes its colours from the display
 * item. It forwards taps and long presses on the bubble, each with the whole ChatMessage, to
 * suspend callbacks. The status icon gets its own callback with a String.
 */
package chatview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.home.map.MessageDisplayItem
import app.state2.ChatMessage
import app.bind.BindPadding
import app.bind.BindRadius
import app.widget.ModifiedCard
import util2.rememberSuspendCallback
import ui.style.FlexStyle2
import ui.style.TextStyle3
import ui.style.AlignItems
import ui.style.FontWeight

@Composable
fun ChatMessageTextMessageView(
    displayItem: MessageDisplayItem,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onStatusIconClick: suspend (String) -> Unit,
) {
    // 文本气泡和状态图标在同一行。
    BindRow(style = FlexStyle2(visible = displayItem.message.text != null, alignItems = AlignItems.Bottom)) {
        // The status icon comes before the bubble in the row, and displayItem.showStatusIcon
        // controls whether it appears.
        ChatMessageStatusIconView(
            msgId = displayItem.message.msgId,
            sendStatus = displayItem.sendStatus,
            readStatus = displayItem.readStatus,
            showIcon = displayItem.showStatusIcon,
            onStatusIconClick = onStatusIconClick,
        )
        TextBubble(displayItem, onMessageBubbleClick, onMessageBubbleLongClick)
    }
}

@Composable
private fun TextBubble(
    displayItem: MessageDisplayItem,
    onClick: suspend (ChatMessage) -> Unit,
    onLongClick: suspend (ChatMessage) -> Unit,
) {
    // combinedClickable takes plain lambdas, so each suspend callback is wrapped here and
    // remembered across recompositions.
    val clickAction = rememberSuspendCallback { onClick(displayItem.message) }
    val longClickAction = rememberSuspendCallback { onLongClick(displayItem.message) }
    // The interaction source is remembered so press state survives recomposition. With indication
    // set to null, a press shows no visual feedback.
    val longInteractionSource = remember { MutableInteractionSource() }

    // A maxWidth of 300 wraps long text inside the bubble, and a minHeight of 48 keeps short
    // messages at a fixed tap height.
    BindRow(
        style = FlexStyle2(
            maxWidth = "300",
            minHeight = "48",
            padding = BindPadding.all("12"),
            backgroundColor = displayItem.bubbleColor,
            radius = BindRadius.all("16"),
        ),
        card = ModifiedCard(
            Modifier.combinedClickable(
                interactionSource = longInteractionSource,
                indication = null,
                onClick = clickAction,
                onLongClick = longClickAction,
            )
        ),
    ) {
        // Null text becomes an empty string here, although the row is already hidden in that case.
        BindText(
            text = displayItem.message.text.orEmpty(),
            style = TextStyle3(
                textColor = displayItem.textColor,
                fontSize = "14",
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}
