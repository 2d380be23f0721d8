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
import addresslabel.AddressLabelSuggestion
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.VerticalAlignment
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.ListSearchState
import style.BindColumnStyle
import style.BindRowStyle
import style.BindStackStyle
import style.BindTextInputStyle
import style.BindTextStyle
import style.BindWrapRowStyle

@Composable
fun AddressLabelSaveContentView(model: ListSearchState, onLabelInputChange: suspend (city: String, district: String) -> Unit) {
    // The order of the three sections sets the layout top to bottom: preview, inputs, then
    // suggestions.
    BindColumn(modifier = BindColumnStyle("fill-container")) {
        Preview(model)
        Input(model, onLabelInputChange)
        Suggestions(model, onLabelInputChange)
    }
}

@Composable
private fun Preview(model: ListSearchState) {
    BindColumn(
        modifier = BindColumnStyle(
            width = "fill-container",
            padding = BindPadding.top("8"),
            horizontalAlignment = HorizontalAlignment.Center,
            verticalAlignment = VerticalAlignment.Top,
            gap = "4",
        )
    ) {
        BindStack(
            modifier = BindStackStyle(
                width = "80",
                height = "80",
                backgroundColor = "global_grey_80",
                borderRadius = BindRadius.all("9999"),
            )
        ) {
            // The district value is drawn at size 48 inside an 80 by 80 circle, so it is expected
            // to be a single glyph, such as the emoji the suggestions supply.
            BindText(
                text = model.district,
                modifier = BindTextStyle(
                    fontSize = "48"
                )
            )
        }
        // The city value is the label's name, shown bold below the circle.
        BindText(
            text = model.city,
            modifier = BindTextStyle(
                fontSize = "32",
                fontWeight = FontWeight.Bold,
                color = "global_color_black_100",
            )

        )
    }
}

@Composable
private fun Input(model: ListSearchState, onLabelInputChange: suspend (String, String) -> Unit) {
    BindRow(
        modifier = BindRowStyle(
            width = "fill-container",
            padding = BindPadding.all("8"),
            justifyContent = JustifyContent.Center,
            gap = "8",
            alignItems = AlignItems.Center,
        )
    ) {
        // The district field comes first and edits only the second argument; the current city is
        // passed unchanged so one keystroke never clears the other field.
        AddressLabelSaveInputField(
            model.district,
            DeviceInfoFacade.getProperty("AddressLabel_OneEmojiOnly"),
            TextFieldItem(Modifier.weight(1f), true)
        ) {
            onLabelInputChange(model.city, it)
        }

        // The city field edits the first argument and keeps the current district as it is. Its
        // placeholder key is looked up exactly as spelled.
        AddressLabelSaveInputField(
            model.city,
            DeviceInfoFacade.getProperty("AddressLabel_NameUpToMaxium"),
            TextFieldItem(Modifier.weight(1f)))
        {
            onLabelInputChange(it, model.district)
        }
    }
}

@Composable
private fun AddressLabelSaveInputField(value: String, placeholder: String, modifier: TextFieldItem, onValueChange: suspend (String) -> Unit) {
    // The input is single-line, and every change is handed straight to onValueChange without any
    // local state.
    BindTextInput(
        value = value,
        placeholder = placeholder,
        modifier = BindTextInputStyle(
            padding = BindPadding.symmetric("8","16"),
            backgroundColor = "global_color_white_100",
            fontSize = "16",
            color = "global_color_black_100",
            borderRadius = BindRadius.all("9999"),
            placeholderTextColor = "global_grey_50",
            multiline = false
        ),
        event = TextInputEvent(
            onValueChange = onValueChange
        ),
        // Only modifier, focus flag and delay are carried over; the rest keeps its defaults
        focusItem = TextFieldItem(modifier.modifier, modifier.autoFocus, modifier.autoFocusDelay)
    )
}

@Composable
private fun Suggestions(model: ListSearchState, onLabelInputChange: suspend (String, String) -> Unit) {
    BindWrapRow(
        modifier = BindWrapRowStyle(
            width = "fill-container",
            gap = "4",
            padding = BindPadding.all("8"),
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
        ),
    ) {
        // Each suggestion fills both fields at once: its tagName goes in the city slot and its
        // tagEmoji in the district slot, matching how Preview and Input read those two fields.
        model.suggestions.forEach { item ->
            SuggestionItem(item) { onLabelInputChange(item.tagName, item.tagEmoji) }
        }
    }
}

@Composable
private fun SuggestionItem(item: AddressLabelSuggestion, onClick: suspend () -> Unit) {
    BindRow(
        modifier = BindRowStyle(
            padding = BindPadding.symmetric("4","8"),
            gap = "2",
            backgroundColor = "global_grey_90",
            borderRadius = BindRadius.all("9999")

        ),
        event = ResizeEvent(
            onClick = onClick,
            feedback = BindUIClickFeedback.vibrateOnly
        )
    ) {
        GlobalEmojiIcon(item.tagEmoji, size = "16")
        BindText(
            text = item.tagName,
            modifier = BindTextStyle(fontSize = "16", color = "global_color_black_100")
        )
    }
}
