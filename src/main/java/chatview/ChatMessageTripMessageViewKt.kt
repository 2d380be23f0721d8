package chatview

import androidx.compose.runtime.Composable
import app.home.map.MessageDisplayItem
import app.state2.ChatMessage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.store.state.ArriveLeaveContent
import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.FlexStyle
import ui.style.FlexStyle2

@Composable
internal fun ChatMessageTripMessageView(
    isCompact: Boolean,
    displayItem: MessageDisplayItem,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onLocationCardClick: suspend (ChatMessage, ArriveLeaveContent?) -> Unit,
    onStatusIconClick: suspend (String) -> Unit
) {
    // Wrapping is turned on only when the message has arrive/leave content, letting the status
    // icon and the bubble column break onto separate lines for trip messages; alignItems Bottom
    // keeps the icon level with the bottom of the column.
    BindRow (
        style = FlexStyle2(
            isReverse = false,
            isWrap = displayItem.message.arriveLeave != null,
            alignItems = AlignItems.Bottom
        )
    ) {
        ChatMessageStatusIconView(
            msgId = displayItem.message.msgId,
            sendStatus = displayItem.sendStatus,
            readStatus = displayItem.readStatus,
            isSelf = displayItem.isSelf,
            onClick = onStatusIconClick
        )
        
        BindColumn (
            style = FlexStyle(
                isWrap = false,
                gap = "8",
                alignItems = if (displayItem.isRight) HorizontalAlignment.Right else HorizontalAlignment.Left
            )
        ) {
            // Highlighting is fixed off for trip bubbles.
            ChatMessageFeatureBubbleView(
                title = displayItem.title,
                subtitle = displayItem.subtitle,
                isHighlighted = false,
                caption = displayItem.caption,
                footer = displayItem.footer,
                onClick = { onMessageBubbleClick(displayItem.message) },
                onLongClick = { onMessageBubbleLongClick(displayItem.message) }
            )
            
            // The card is always composed, so a message with arriveLeave null throws
            // NullPointerException here; callers must pass only trip messages that carry
            // arrive/leave content.
            tripDetailsCardView(
                arriveLeaveContent = displayItem.message.arriveLeave!!,
                displayItem = displayItem,
                isCompact = isCompact,
                onClick = {
                    onLocationCardClick(displayItem.message, displayItem.message.arriveLeave)
                }
            )
        }
    }
}
