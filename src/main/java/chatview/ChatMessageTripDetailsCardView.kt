/*
 * Renders a trip message in a chat as a stack holding a tappable rounded card and a crown badge.
 * The card places a square track thumbnail next to a two-column grid of trip metrics. The stack's
 * corner and the badge's offset both depend on displayItem.isMe, so the user's own messages anchor
 * at the top end and others' messages at the top start. Tapping the card runs onLocationCardClick
 * with vibrate feedback.
 */
package chatview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindGrid
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.repository.response.ExtraTextContentResp
import app.renratec.bind.store.state.ArriveLeaveContent
import ui.style.AlignItems
import ui.style.ContentScale
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import app.ui.event.ResizeEvent
import app.home.map.MessageDisplayItem
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.GridStyle
import ui.style.ImageStyle
import ui.style.TextStyle3
import app.bind.BindOffset
import app.bind.BindShadow
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.widget.ModifiedLayer

@Composable
fun ChatMessageTripDetailsCardView(
    content: ArriveLeaveContent,
    displayItem: MessageDisplayItem,
    hideCrown: Boolean,
    onLocationCardClick: suspend () -> Unit
) {
    
    // hasTrack is compared with == true, so a null value counts as false and no shadow is drawn.
    // The crown sits in the stack's aligned corner, and its x offset of -4 or 4 pushes it 4 units
    // outward past that corner, while y -4 lifts it above the card.
    BindStack(
        style = BoxStyle3(
            stackAlign = if (!displayItem.isMe) StackAlign.TopStart else StackAlign.TopEnd,
            shadow = if (content.hasTrack == true) BindShadow("global_color_black_20", "0", "4", "4") else null,
        )
    ) {
        
        BindRow(
            style = FlexStyle2(
                radius = BindRadius.all("14"),
                backgroundColor = "global_color_white_100",
                borderColor = "global_color_black_5",
            ),
            event = ResizeEvent(
                onClick = { onLocationCardClick() },
                onClickFeedback = BindUIClickFeedback.VIBRATE
            )
        ) {
            
            TrackPreview(displayItem.tripThumbnailPath)
            
            Metrics(displayItem.tripMetrics)
        }
        
        // Crown badge overlapping the card's top corner
        BindImage(
            path = "external_icon_crown",
            style = ImageStyle(
                width = "20",
                height = "20",
                offset = BindOffset(x = if (!displayItem.isMe) "-4" else "4", y = "-4"),
                visible = !hideCrown,
            )
        )
    }
}

/**
 * Draws items 0 to 3 in a 2-column grid, giving 2 rows of 42 with a 16 gap. Any item past the
 * fourth is never shown, and the grid is visible only when items.size is at least 4. The inner
 * width is 108 minus 32 of padding, or 76, which the 8 gap splits into two columns of 34.
 */
@Composable
fun Metrics(items: List<ExtraTextContentResp>) {
    
    BindGrid(
        style = GridStyle(
            width = "108",
            padding = BindPadding.all("16"),
            visible = items.size >= 4,
            columnCount = 2,
            rowHeight = "42",
            rowGap = "16",
            columnGap = "8",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
        ),
        content = {
            for (i in 0..3) {
                TripContentUnit(items[i])
            }
        }
    )
}

/**
 * Fills a 108 by 108 square, matching the metric grid's width, by cropping the image. The named
 * placeholder is shown in place of the trip image.
 */
@Composable
fun TrackPreview(url: String) {
    BindImage(
        path = url,
        placeholder = "chatmessage_placeholder_tripmessage",
        style = ImageStyle(
            width = "108",
            height = "108",
            scaleMode = ContentScale.CROP
        )
    )
}

/**
 * Stacks the title above a row holding the number and its unit. Both texts use alignByBaseline
 * inside the row, so the bold 20-size number and the 8-size unit share a text baseline rather than
 * a bottom edge.
 */
@Composable
fun TripContentUnit(resp: ExtraTextContentResp) {
    BindColumn(style = FlexStyle(
        gap = "2",
        alignItems = HorizontalAlignment.Left,
    )) {
        BindText(
            text = resp.title,
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_color_black_100",
            )
        )
        
        BindRow(
            style = FlexStyle2(
                gap = "2",
                justifyContent = JustifyContent.Left,
                alignItems = AlignItems.TextBaseline
            )
        ) {
            BindText(
                resp.num,
                style = TextStyle3(
                    fontSize = "20",
                    fontWeight = FontWeight.Bold,
                    fontFamily = "global_font_din_condensed",
                    textColor = "global_color_black_100",
                ),
                layer = ModifiedLayer(Modifier.alignByBaseline())
            )
            
            BindText(
                resp.unit,
                style = TextStyle3(
                    fontSize = "8",
                    fontFamily = "global_font_din_alternate",
                    textColor = "global_color_black_100",
                ),
                layer = ModifiedLayer(Modifier.alignByBaseline())
            )
        }
    }
}
