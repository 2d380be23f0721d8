/*
 * Renders a chat conversation as a full-size scrollable list of message rows, followed by an
 * optional partner-typing row. The session model supplies the items, the scroll target, the typing
 * text and the bubble colors. The input panel model only decides whether the list end stays pinned
 * when the viewport resizes, and the playback model is handed to every row unchanged. Scroll
 * events go back out through the list event callbacks. Row clicks go back out through the
 * callbacks passed to each row.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.repository.response.ActionResp
import app.renratec.bind.store.state.ArriveLeaveContent
import app.bind.BindListScroll
import app.bind.BindPadding
import app.state2.ChatMessage
import chatview.ChatMessageMessageListItemView
import chatview.ChatMessagePartnerTypingView
import app.ui.event.ScrollListEvent
import app.home.map.MessageDisplayItem
import app.home.map.PanelState
import app.home.map.PhotoPreviewState
import app.home.map.TogglableTextState
import enums.PanelMode
import ui.style.StackAlign
import ui.style.StackJustifyContent
import ui.style.BoxStyle3
import ui.style.StackStyle
import app.widget.PinnedScrollItem

@Composable
fun ChatMessageContentView(
    sessionModel: PhotoPreviewState,
    inputPanelModel: PanelState,
    playbackModel: TogglableTextState,
    onMessageListVisibleItemsChange: suspend (List<Int>) -> Unit,
    onMessageContentScrollTargetVisible: suspend (BindListScroll) -> Unit,
    onInputPanelHide: suspend () -> Unit,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onLocationCardClick: suspend (ChatMessage, ArriveLeaveContent) -> Unit,
    onStatusIconClick: suspend (String) -> Unit,
    onSystemMessageClick: suspend (ActionResp) -> Unit,
) {
    BindStack(
        style = BoxStyle3(width = "fill-container", height = "fill-container", stackAlign = StackAlign.TopEnd),
    ) {
        // The list end stays pinned on every content change. It also stays pinned on viewport
        // resize while the panel mode is anything but NONE, so when an opening panel shrinks the
        // viewport the newest messages stay in view. Reaching the end calls onInputPanelHide.
        BindList(
            style = StackStyle(
                width = "fill-container",
                height = "fill-container",
                padding = BindPadding.all("16"),
                gap = "8",
                justifyContent = StackJustifyContent.Start,
            ),
            event = ScrollListEvent(onReachEnd = onInputPanelHide, onVisibleItemsChanged = onMessageListVisibleItemsChange, onScrollTargetVisible = onMessageContentScrollTargetVisible),
            modifier = PinnedScrollItem(
                keepEndPinnedOnViewportResize = inputPanelModel.pageStatus != PanelMode.NONE,
                keepEndPinnedOnContentChange = true,
            ),
            scrollCommand = sessionModel.selected,
        ) {
            // The key, contentType and row lambdas below all index into this one captured list, so
            // they stay in step with each other.
            val displayItems = sessionModel.items
            // Keys must stay unique across the list; two items with the same id and statuses would
            // give a duplicate key.
            items(
                count = displayItems.size,
                key = { idx -> displayItemKey(displayItems[idx]) },
                contentType = { idx -> displayItems[idx].let { null } },
            ) { idx ->
                val item = displayItems[idx]
                ChatMessageMessageListItemView(
                    isSelf = sessionModel.loading,
                    position = sessionModel.details.chatAppearance,
                    displayItem = item,
                    playbackModel = playbackModel,
                    onMessageBubbleClick = onMessageBubbleClick,
                    onMessageBubbleLongClick = onMessageBubbleLongClick,
                    onLocationCardClick = onLocationCardClick,
                    onStatusIconClick = onStatusIconClick,
                    onSystemMessageClick = onSystemMessageClick,
                )
            }
            // The typing row is added only for a non-empty query, and always after every message
            // row, so it sits at the end of the list.
            if (sessionModel.query.isNotEmpty()) {
                // The key contains the typing text, so a query going from "a" to "ab" changes the
                // key from partnerTyping|a to partnerTyping|ab.
                item(
                    key = listOf("partnerTyping", sessionModel.query).joinToString("|"),
                ) {
                    ChatMessagePartnerTypingView(
                        text = sessionModel.query,
                        bubbleColor = sessionModel.details.partnerBubbleColor,
                        textColor = sessionModel.details.partnerTextColor,
                    )
                }
            }
        }
    }
}

// List key made of the message id and its status fields.
private fun displayItemKey(displayItem: MessageDisplayItem): String {
    val message = displayItem.message
    // A msgId "m1" with statuses 1, 0 and 2 gives "m1|1|0|2". Any status change produces a new
    // key, so the row's keyed state is dropped and it is composed afresh.
    return listOf(
        message.msgId,
        message.readStatus.toString(),
        message.recallStatus.toString(),
        message.sendStatus.toString(),
    ).joinToString("|")
}
