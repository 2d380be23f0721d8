/*
 * Builds a search header: a full-width, padded column holding one text input. The input shows the
 * text from ChatScreenState and hands edits and submits to the caller's suspend callbacks.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import ui.style.HorizontalAlignment
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.ChatScreenState
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.event.TextInputEvent
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import app.widget.TextFieldItem

/**
 * The typed text is not stored here. The input shows model.inputText, each change goes to
 * onKeywordChange, and a submit goes to onKeywordSubmit.
 */
@Composable
fun ChatHistoryHeadView(
    model: ChatScreenState,
    onKeywordChange: suspend (String) -> Unit,
    onKeywordSubmit: suspend () -> Unit,
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.all("16"),
            gap = "16",
            alignItems = HorizontalAlignment.Center,
        ),
    ) {
        // The placeholder is looked up by key through DeviceInfoFacade.localize. The keyboard
        // action is set to search through ImeAction.Search, and a clear button is turned on.
        BindTextInput(
            value = model.inputText,
            placeholder = DeviceInfoFacade.localize("ChatHistoryPage_SearchPlaceholder"),
            style = CenteredTextInputStyle(
                width = "fill-container",
                padding = BindPadding.symmetric("8", "16"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("9999"),
                textColor = "global_color_black_100",
                textFontSize = "16",
                placeholderColor = "global_grey_50",
                showClearButton = true,
            ),
            event = TextInputEvent(
                onChange = onKeywordChange,
                onSubmit = onKeywordSubmit,
            ),
            item = TextFieldItem(
                imeAction = ImeAction.Search,
            ),
        )
    }
}
