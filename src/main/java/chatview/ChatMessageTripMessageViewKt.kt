/*
 * Renders one trip chat message as a row. The row holds a send/read status icon beside a column
 * with the trip feature bubble and, when present, the arrive/leave details card. Each suspend
 * callback from the caller is wrapped so its handler receives this item's message, and for the
 * card also its arrive/leave content, instead of arguments from the child views.
 */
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

/**
 * isCompact reaches only the details card, where it hides the crown; everything else comes from
 * displayItem.
 */
@Composable
internal fun ChatMessageTripMessageView(
    isCompact: Boolean,
    displayItem: MessageDisplayItem,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onLocationCardClick: suspend (ChatMessage, ArriveLeaveContent) -> Unit,
    onStatusIconClick: suspend (String) -> Unit
) {
    // The row is shown only for messages with arrive/leave content; alignItems Bottom keeps the
    // status icon level with the bottom of the column.
    BindRow (
        style = FlexStyle2(
            visible = displayItem.message.arriveLeave != null,
            alignItems = AlignItems.Bottom
        )
    ) {
        // Composed before the column, the icon sits at the start of the row; showStatusIcon
        // decides whether it is drawn.
        ChatMessageStatusIconView(
            msgId = displayItem.message.msgId,
            sendStatus = displayItem.sendStatus,
            readStatus = displayItem.readStatus,
            showIcon = displayItem.showStatusIcon,
            onStatusIconClick = onStatusIconClick
        )
        
        // Children are spaced 8 apart and align right for the user's own messages, left for
        // others.
        BindColumn (
            style = FlexStyle(
                gap = "8",
                alignItems = if (displayItem.isMe) HorizontalAlignment.Right else HorizontalAlignment.Left
            )
        ) {
            // The trip icon is an image, so it takes the icon slot.
            ChatMessageFeatureBubbleView(
                icon = displayItem.tripIcon,
                displayText = displayItem.tripDisplayText,
                showIconFirst = true,
                bubbleColor = displayItem.bubbleColor,
                textColor = displayItem.textColor,
                onMessageBubbleClick = { onMessageBubbleClick(displayItem.message) },
                onMessageBubbleLongClick = { onMessageBubbleLongClick(displayItem.message) }
            )
            
            // The card is composed only for messages that carry arrive/leave content.
            val arriveLeave = displayItem.message.arriveLeave
            // Reading arriveLeave into a local val lets the compiler smart-cast it to non-null,
            // and the card's click lambda captures that same value.
            if (arriveLeave != null) {
                ChatMessageTripDetailsCardView(
                    content = arriveLeave,
                    displayItem = displayItem,
                    hideCrown = isCompact,
                    onLocationCardClick = {
                        onLocationCardClick(displayItem.message, arriveLeave)
                    }
                )
            }
        }
    }
}
