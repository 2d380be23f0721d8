/*
 * Builds one chat list row as a full-width column. It stacks the timestamp, system, text, photo,
 * voice, trip and feature views in that order and gives each one the same displayItem. Every child
 * is composed for every item; the timestamp and feature views hide themselves through visibility
 * flags rather than being skipped here.
 */
package chatview

import androidx.compose.runtime.Composable
import app.home.map.MessageDisplayItem
import app.home.map.TogglableTextState
import app.state2.ChatMessage
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.repository.response.ActionResp
import app.renratec.bind.store.state.ArriveLeaveContent
import ui.style.HorizontalAlignment
import ui.style.FlexStyle

@Composable
fun ChatMessageMessageListItemView(
    isSelf: Boolean,
    position: Int,
    displayItem: MessageDisplayItem,
    playbackModel: TogglableTextState,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onLocationCardClick: suspend (ChatMessage, ArriveLeaveContent) -> Unit,
    onStatusIconClick: suspend (String) -> Unit,
    onSystemMessageClick: suspend (ActionResp) -> Unit,
) {
    // Alignment comes from displayItem.isMe, while the isSelf parameter reaches only the system
    // and trip views.
    BindColumn(
        FlexStyle(
            width = "fill-container",
            alignItems = if (displayItem.isMe) HorizontalAlignment.Right else HorizontalAlignment.Left,
        )
    ) {
        // position goes only to the timestamp and system views.
        ChatMessageMessageTimestampView(position, displayItem)
        // onSystemMessageClick reaches only this view, and it receives an ActionResp instead of a
        // ChatMessage.
        ChatMessageSystemMessageView(isSelf, position, displayItem, onSystemMessageClick)
        ChatMessageTextMessageView(
            displayItem,
            onMessageBubbleClick,
            onMessageBubbleLongClick,
            onStatusIconClick
        )
        ChatMessagePhotoMessageView(
            displayItem,
            onMessageBubbleClick,
            onMessageBubbleLongClick,
            onStatusIconClick
        )
        // Only the voice view receives playbackModel, and only the trip view below receives
        // onLocationCardClick.
        ChatMessageVoiceMessageView(
            displayItem,
            playbackModel,
            onMessageBubbleClick,
            onMessageBubbleLongClick,
            onStatusIconClick
        )
        ChatMessageTripMessageView(
            isSelf,
            displayItem,
            onMessageBubbleClick,
            onMessageBubbleLongClick,
            onLocationCardClick,
            onStatusIconClick
        )
        ChatMessageFeatureMessageView(
            displayItem,
            onMessageBubbleClick,
            onMessageBubbleLongClick,
            onStatusIconClick
        )
    }
}
