/*
 * Draws a static preview of chat colours from a ChatBubbleStyleState: a column holding two sample
 * message bubbles, the partner's pinned to the left and the user's own pinned to the right. Each
 * bubble is a row wrapping one bold text with 16 padding and 16 corner radius. The two item
 * functions differ only in row justification and in which model fields feed them. Nothing is
 * stored, so the preview redraws from whatever the state holds when recomposed.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.facade.DeviceInfoFacade
import app.home.map.ChatBubbleStyleState
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.AlignItems
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.TextStyle3
import app.bind.BindPadding
import app.bind.BindRadius
import ui.style.VerticalAlignment

@Composable
fun ChatThemePreviewView(
    model: ChatBubbleStyleState
) {
    // Fills the parent, so the bubbles start at the top under 16 of padding and sit 16 apart; the
    // partner bubble is always placed above the user's own.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding.all("16"),
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
            gap = "16"
        )
    ) {
        /**
         * 聊天气泡-气泡背影色
         */
        PartnerPreviewItem(
            text = DeviceInfoFacade.localize("ChatSettings_MessageEg1"),
            bubbleFill = model.bubbleFill,
            subtitleColor = model.subtitleColor
        )

        /**
         * 聊天气泡-气泡主色
         */
        SelfPreviewItem(
            text = DeviceInfoFacade.localize("ChatSettings_MessageEg2"),
            bubbleFill = model.bubbleColor,
            subtitleColor = model.textColor
        )
    }
}

// 聊天颜色预览-对方文本
@Composable
private fun PartnerPreviewItem(text: String, bubbleFill: String, subtitleColor: String) {
    // The row spans the full width so that Left justification pushes the bubble to the left edge,
    // as a received message would sit.
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center
        )
    ) {
        BindText(
            text = text,
            style = TextStyle3(
                padding = BindPadding.all("16"),
                backgroundColor = bubbleFill,
                radius = BindRadius.all("16"),
                fontSize = "16",
                fontWeight = FontWeight.Bold,
                textColor = subtitleColor
            )
        )
    }
}

// 聊天颜色预览-自方文本
@Composable
private fun SelfPreviewItem(text: String, bubbleFill: String, subtitleColor: String) {
    // Same layout as PartnerPreviewItem except for Right justification; here bubbleFill carries
    // model.bubbleColor and subtitleColor carries model.textColor.
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            justifyContent = JustifyContent.Right,
            alignItems = AlignItems.Center
        )
    ) {
        BindText(
            text = text,
            style = TextStyle3(
                padding = BindPadding.all("16"),
                backgroundColor = bubbleFill,
                radius = BindRadius.all("16"),
                fontSize = "16",
                fontWeight = FontWeight.Bold,
                textColor = subtitleColor
            )
        )
    }
}
