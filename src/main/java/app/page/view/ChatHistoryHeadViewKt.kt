package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import ui.style.HorizontalAlignment
import app.bind.BindPadding
import app.bind.BindRadius
import app.home.map.ChatScreenState
import app.i18n.Strings
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.event.TextInputEvent
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import app.widget.TextFieldItem

/**
 * Search header for chat history; the text shown always comes from model.inputText, so
 * onKeywordChange must update that state or typing will not show.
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
            padding = BindPadding.of("16"),
            gap = "16",
            alignItems = HorizontalAlignment.Center,
        ),
    ) {
        // A radius of 9999 exceeds any field height, giving fully rounded ends.
        BindTextInput(
            value = model.inputText,
            placeholder = Strings.get("ChatHistoryPage_SearchPlaceholder"),
            style = CenteredTextInputStyle(
                width = "fill-container",
                padding = BindPadding.of("8", "16"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.of("9999"),
                textColor = "global_color_black_100",
                textFontSize = "16",
                placeholderColor = "global_grey_50",
                showClearButton = true,
            ),
            event = TextInputEvent(
                onChange = onKeywordChange,
                onSubmit = onKeywordSubmit,
            ),
            options = TextFieldItem(
                imeAction = ImeAction.Search,
            ),
        )
    }
}
