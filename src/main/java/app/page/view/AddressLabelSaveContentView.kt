/*
 * Renders an editor for a label made of two strings held in ListSearchState, city and district: a
 * preview, two text inputs, then a wrapping row of suggestion chips. None of these composables
 * keeps its own state. Every edit, whether typed or picked from a chip, goes through the one
 * onLabelInputChange callback with both values, and the value not being edited is read back from
 * model. The preview and inputs only show a change once the caller updates model after that
 * callback.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.renratec.bind.page.foundation.ui.paster.BindWrapRow
import app.ui.event.ResizeEvent
import app.ui.event.TextInputEvent
import app.facade.DeviceInfoFacade
import app.ui.common.GlobalEmojiIcon
import app.widget.TextFieldItem
import addresslabel.AddressLabelSuggestionCBO
import ui.style.CenteredTextInputStyle
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.VerticalAlignment
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.ListSearchState
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.FlexStyle3
import ui.style.BoxStyle3
import ui.style.TextStyle3

/**
 * Entry point; the callback always takes city first and district second, and every child forwards
 * to it in that order.
 */
@Composable
fun AddressLabelSaveContentView(model: ListSearchState, onLabelInputChange: suspend (city: String, district: String) -> Unit) {
    BindColumn(style = FlexStyle("fill-container")) {
        Preview(model)
        Input(model, onLabelInputChange)
        Suggestions(model, onLabelInputChange)
    }
}

@Composable
private fun Preview(model: ListSearchState) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding(top = "8"),
            alignItems = HorizontalAlignment.Center,
            justifyContent = VerticalAlignment.Top,
            gap = "4",
        )
    ) {
        // Fixed 80 by 80 circle holding the district text at size 48, so it is sized for a very
        // short value such as a single glyph.
        BindStack(
            style = BoxStyle3(
                width = "80",
                height = "80",
                backgroundColor = "global_grey_80",
                radius = BindRadius.all("9999"),
            )
        ) {
            BindText(
                text = model.district,
                style = TextStyle3(
                    fontSize = "48"
                )
            )
        }
        BindText(
            text = model.city,
            style = TextStyle3(
                fontSize = "32",
                fontWeight = FontWeight.Bold,
                textColor = "global_color_black_100",
            )

        )
    }
}

@Composable
private fun Input(model: ListSearchState, onLabelInputChange: suspend (String, String) -> Unit) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.all("8"),
            justifyContent = JustifyContent.Center,
            gap = "8",
            alignItems = AlignItems.Center,
        )
    ) {
        // Both fields get weight 1f, so they split the row width equally; only this district field
        // passes true, which becomes its autoFocusOnFirstAppear flag.
        AddressLabelSaveInputField(
            model.district,
            DeviceInfoFacade.localize("AddressLabel_OneEmojiOnly"),
            TextFieldItem(Modifier.weight(1f), true)
        ) {
            // Typed text replaces only the district slot, and city is resent from model unchanged.
            onLabelInputChange(model.city, it)
        }

        AddressLabelSaveInputField(
            model.city,
            DeviceInfoFacade.localize("AddressLabel_NameUpToMaxium"),
            TextFieldItem(Modifier.weight(1f)))
        {
            // Mirror of the district field: typed text goes into the city slot and district is
            // resent from model.
            onLabelInputChange(it, model.district)
        }
    }
}

@Composable
private fun AddressLabelSaveInputField(value: String, placeholder: String, modifier: TextFieldItem, onValueChange: suspend (String) -> Unit) {
    BindTextInput(
        value = value,
        placeholder = placeholder,
        style = CenteredTextInputStyle(
            padding = BindPadding.symmetric("8","16"),
            backgroundColor = "global_color_white_100",
            textFontSize = "16",
            textColor = "global_color_black_100",
            radius = BindRadius.all("9999"),
            placeholderColor = "global_grey_50",
        ),
        event = TextInputEvent(
            onChange = onValueChange
        ),
        // Only modifier, focus flag and delay are carried over; the rest keeps its defaults
        item = TextFieldItem(modifier.modifier, modifier.autoFocusOnFirstAppear, modifier.autoFocusDelayMs)
    )
}

@Composable
private fun Suggestions(model: ListSearchState, onLabelInputChange: suspend (String, String) -> Unit) {
    BindWrapRow(
        style = FlexStyle3(
            width = "fill-container",
            gap = "4",
            padding = BindPadding.all("8"),
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
        ),
    ) {
        // One chip per suggestion, in list order; an empty list leaves the row empty.
        model.suggestions.forEach { item ->
            SuggestionItem(item) { onLabelInputChange(item.tagName, item.tagEmoji) }
        }
    }
}

@Composable
private fun SuggestionItem(item: AddressLabelSuggestionCBO, onClick: suspend () -> Unit) {
    // Click feedback is a vibration, and onClick runs the suspend callback passed in by
    // Suggestions.
    BindRow(
        style = FlexStyle2(
            padding = BindPadding.symmetric("4","8"),
            gap = "2",
            backgroundColor = "global_grey_90",
            radius = BindRadius.all("9999")

        ),
        event = ResizeEvent(onClick = onClick, onClickFeedback = BindUIClickFeedback.VIBRATE)
    ) {
        // The emoji is drawn at size 16 to match the 16 font of the name beside it.
        GlobalEmojiIcon(item.tagEmoji, size = "16")
        BindText(
            text = item.tagName,
            style = TextStyle3(fontSize = "16", textColor = "global_color_black_100")
        )
    }
}
