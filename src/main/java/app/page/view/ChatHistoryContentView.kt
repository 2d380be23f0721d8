/*
 * Renders a chat history body inside a parent column: a conditional localized notice, then a
 * scrollable list of messages from a ChatScreenState. Each message becomes a tappable row with
 * avatar, nickname, text, date and time. The view keeps no state of its own. The caller supplies
 * the model and three callbacks, and list scroll, touch and row clicks are forwarded to them, with
 * row clicks passing the message id.
 */
package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.facade.DeviceInfoFacade
import app.home.map.ChatScreenState
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.event.ResizeEvent
import app.ui.event.ScrollListEvent
import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.StackAlignItems
import ui.style.StackJustifyContent
import ui.style.TextAlign
import ui.style.VerticalAlignment
import androidx.compose.foundation.lazy.items
import app.widget.ModifiedBox
import app.widget.ModifiedCard
import app.widget.PinnedScrollItem
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.StackStyle
import ui.style.TextStyle3

/**
 * Declared on ColumnScope so Modifier.weight is available. onReachEnd and onItemClick are suspend
 * functions handed directly to the list and row events.
 */
@Composable
internal fun ColumnScope.ChatHistoryContentView(
    model: ChatScreenState,
    onListTouchStart: () -> Unit,
    onReachEnd: suspend () -> Unit,
    onItemClick: suspend (String) -> Unit,
) {
    // Weight 1f makes this column take the height the parent column has left after its other
    // children.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            justifyContent = VerticalAlignment.Top,
            gap = "16",
            alignItems = HorizontalAlignment.Center,
            padding = BindPadding.all("16"),
        ),
        modifier = ModifiedBox(Modifier.weight(1f)),
    ) {
        // The notice appears only when all three hold: a refresh is running, the message list is
        // empty, and no send is running. For example, refreshing with zero messages while sending
        // shows nothing. The list below is composed in every case.
        if (model.isRefreshing && model.messages.isEmpty() && !model.isSending) {
            BindText(
                text = DeviceInfoFacade.localize("ChatHistoryPage_NoMatchingMessages"),
                style = TextStyle3(
                    width = "fill-container",
                    padding = BindPadding.horizontal("16"),
                    fontSize = "16",
                    textColor = "global_grey_50",
                    textAlign = TextAlign.Center,
                ),
            )
        }
        // Weighted 1f so it claims the column space below the optional notice. Reaching the end
        // calls onReachEnd, and touching the list calls onListTouchStart.
        BindList(
            style = StackStyle(
                width = "fill-container",
                height = "fill-container",
                gap = "16",
                justifyContent = StackJustifyContent.Start,
                alignItems = StackAlignItems.Start,
            ),
            event = ScrollListEvent(onReachEnd = onReachEnd, onTouchStart = {
                    onListTouchStart()
                }),
            modifier = PinnedScrollItem(Modifier.weight(1f)),
        ) {
            // One row per message, in model.messages order. A tap anywhere on the row gives
            // vibration feedback and passes item.id to onItemClick.
            items(model.messages) { item ->
                BindRow(
                    style = FlexStyle2(
                        width = "fill-container",
                        alignItems = AlignItems.Center,
                    ),
                    event = ResizeEvent(onClickFeedback = BindUIClickFeedback.VIBRATE, onClick = {
                            onItemClick(item.id)
                        }),
                ) {
                    // Weight 1f gives this inner row all width not used by the date and time
                    // column, which keeps its natural width at the right.
                    BindRow(
                        style = FlexStyle2(
                            width = "fill-container",
                            alignItems = AlignItems.Center,
                            gap = "8",
                        ),
                        card = ModifiedCard(Modifier.weight(1f)),
                    ) {
                        // The avatar is loaded from sender.avatarUrl at a fixed 32 by 32 size,
                        // with a corner radius of 9999, far above half its side.
                        BindImage(
                            path = item.sender.avatarUrl,
                            style = ImageStyle(
                                width = "32",
                                height = "32",
                                radius = BindRadius.all("9999"),
                            ),
                        )
                        // Nickname above message text, left aligned, filling the width left after
                        // the avatar and the 8 gap.
                        BindColumn(
                            style = FlexStyle(
                                width = "fill-container",
                                alignItems = HorizontalAlignment.Left,
                            ),
                            modifier = ModifiedBox(Modifier.weight(1f)),
                        ) {
                            BindText(
                                text = item.sender.nickName,
                                style = TextStyle3(
                                    fontSize = "12",
                                    textColor = "global_color_black_100",
                                ),
                            )
                            BindText(
                                text = item.text,
                                style = TextStyle3(
                                    fontSize = "14",
                                    textColor = "global_color_black_100",
                                ),
                            )
                        }
                    }
                    // Date above time, right aligned, in the same grey 12-size style as the empty
                    // notice.
                    BindColumn(
                        style = FlexStyle(
                            alignItems = HorizontalAlignment.Right,
                        ),
                    ) {
                        BindText(
                            text = item.dateText,
                            style = TextStyle3(
                                fontSize = "12",
                                textColor = "global_grey_50",
                            ),
                        )
                        BindText(
                            text = item.timeText,
                            style = TextStyle3(
                                fontSize = "12",
                                textColor = "global_grey_50",
                            ),
                        )
                    }
                }
            }
        }
    }
}
