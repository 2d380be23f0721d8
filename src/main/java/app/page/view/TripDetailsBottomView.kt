/*
 * Builds the bottom panel of a trip-details screen from a TripDetailsState. The public
 * showBottomView stacks a white rounded card above a large button. The card shows the place rows
 * first and then the stats row. placeSection draws one row for the start and one for the end,
 * joined by a connector. statsSection draws one statItem for each entry in model.options. The
 * helpers keep no state of their own; every text, image path and stat is read from the model
 * passed down at each call.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.TripDetailsInfoStatItemModel
import app.home.map.TripDetailsState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindConnectorColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalButtonLarge
import app.widget.ModifiedCard
import app.widget.ModifiedLayer
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.VerticalAlignment
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.LineStyle
import ui.style.TextStyle3

/**
 * Outer column with fill-container width and a 16 gap, so the card and the button sit apart by
 * that gap. onVipClick is a suspend function and is passed unchanged to GlobalButtonLarge.
 */
@Composable
fun showBottomView(
    model: TripDetailsState,
    onVipClick: suspend () -> Unit,
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("16", "8", "16", "8"),
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
            gap = "16",
        )
    ) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("16"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("32"),
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
                gap = "16"
            )
        ) {
            // Call order sets what is shown, top to bottom: the place rows come first, then the
            // stats row, both inside the same padded card.
            placeSection(model)
            statsSection(model)
        }

        GlobalButtonLarge(
            imageUrl = "external_icon_crown",
            text = model.buttonText,
            textColor = "global_color_white_100",
            onClick = onVipClick,
        )
    }
}

@Composable
private fun placeSection(model: TripDetailsState) {
    // BindConnectorColumn takes the two rows as separate slots, drawn with the given LineStyle.
    // placeInfoRow receives true for the start slot and false for the end slot.
    BindConnectorColumn(
        style = LineStyle(
            "fill-container",
            "8",
            "6",
            "4",
            "global_grey_80",
            BindRadius.all("2"),
        ),
        startContent = { placeInfoRow(model, true) },
        endContent = { placeInfoRow(model, false) },
    )
}

/**
 * isStart picks one field set from the model for all three outputs. True reads headerText,
 * titleText and hintText. False reads errorText, subtitleText and footerText.
 */
@Composable
private fun placeInfoRow(
    model: TripDetailsState,
    isStart: Boolean
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
        )
    ) {
        // The weight(1f) card gives this inner row the width left over beside the trailing
        // BindText. Without it, a long title could crowd the trailing text out of the row.
        BindRow(
            style = FlexStyle2(
                width = "fill-container",
                padding = BindPadding(top = "4"),
                alignItems = AlignItems.Center,
                gap = "8"
            ),
            card = ModifiedCard(Modifier.weight(1f)),
        ) {
            BindImage(
                path = if (isStart) model.headerText else model.errorText,
                style = ImageStyle("16", "16"),
            )
            // The weighted layer makes the title take the space after the 16 by 16 image, instead
            // of setting its own width.
            BindText(
                text = if (isStart) model.titleText else model.subtitleText,
                style = TextStyle3(
                    fontSize = "16",
                    fontWeight = FontWeight.Bold,
                    textColor = "global_color_black_100",
                ),
                layer = ModifiedLayer(Modifier.weight(1f))
            )
        }
        // Held to one line with an ellipsis, so a long value is cut short instead of wrapping and
        // making this row taller than the other place row.
        BindText(
            text = if (isStart) model.hintText else model.footerText,
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_color_black_100",
                lineLimit = 1,
                showEllipsis = true,
            )
        )
    }
}

@Composable
private fun statsSection(model: TripDetailsState) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding("8", "16", "8", "16"),
            backgroundColor = "global_grey_97",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
            radius = BindRadius.all("24")
        )
    ) {
        // One spacer goes before the first item and one after each item, so n stats give n + 1
        // spacers; three stats give four. An empty options list leaves a single spacer.
        BindSpacer()
        model.options.forEach { stat ->
            statItem(stat)
            BindSpacer()
        }
    }
}

@Composable
private fun statItem(model: TripDetailsInfoStatItemModel) {
    // Centred column with the stat title on top and the number-and-unit row below it.
    BindColumn(
        style = FlexStyle(
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
            gap = "2",
        )
    ) {
        BindText(
            text = model.title,
            style = TextStyle3(
                fontSize = "12",
                textColor = "global_grey_50",
                lineLimit = 1,
                showEllipsis = true,
            )
        )
        // TextBaseline alignment, together with alignByBaseline on both texts, lines up the
        // 20-size number and the 8-size unit on a shared baseline rather than by their tops.
        BindRow(
            style = FlexStyle2(
                justifyContent = JustifyContent.Center,
                alignItems = AlignItems.TextBaseline,
                gap = "2",
            )
        ) {
            BindText(
                text = model.number,
                style = TextStyle3(
                    fontFamily = "global_font_din_condensed",
                    fontSize = "20",
                    textColor = "global_color_black_100",
                    lineLimit = 1,
                    showEllipsis = true,
                ),
                layer = ModifiedLayer(Modifier.alignByBaseline())
            )
            BindText(
                text = model.unit,
                style = TextStyle3(
                    fontFamily = "global_font_din_alternate",
                    fontSize = "8",
                    textColor = "global_color_black_100",
                    lineLimit = 1,
                    showEllipsis = true,
                ),
                layer = ModifiedLayer(Modifier.alignByBaseline())
            )
        }
    }
}
