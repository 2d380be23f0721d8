/*
 * Builds the bind-code search bar: a pill-shaped text input and a confirm button side by side in
 * one row. The input displays model.query and passes each edit to onBindCodeChange. Updating the
 * query is therefore up to the caller. The button's color follows whether the query is blank.
 * Tapping the button runs onSearch with vibration and press feedback.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.PartnerState
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.ui.event.ClickSizeEvent2
import app.ui.event.TextInputEvent
import app.widget.TextFieldItem
import app.bridge2.StringBridge
import ui.style.KeyboardType
import ui.style.TextAlign
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle2
import ui.style.TextStyle3

@Composable
fun PairByBindCodeHeadView(
    model: PartnerState,
    onBindCodeChange: suspend (String) -> Unit,
    onSearch: suspend () -> Unit
) {
    BindRow(
        FlexStyle2(
            width = "fill-container",
            padding = BindPadding.all("16"),
            gap = "8",
        )
    ) {
        // Modifier.weight(1f) lets the input take all the row width that is left after the 72-wide
        // button and the gap of 8. model.loading goes into the same TextFieldItem. The PhoneNumber
        // keyboard type brings up the phone pad.
        BindTextInput(
            value = model.query,
            placeholder = DeviceInfoFacade.localize("PairByBindcode_EnterTheirBindCode"),
            style = CenteredTextInputStyle(
                width = "fill-container",
                padding = BindPadding.symmetric("8", "16"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("9999"),
                textColor = "global_color_black_100",
                textFontSize = "16",
                keyboardType = KeyboardType.PhoneNumber,
                placeholderColor = "global_grey_50",
                centerTextAndCaret = true
            ),
            event = TextInputEvent(
                onChange = { onBindCodeChange(it) }
            ),
            item = TextFieldItem(Modifier.weight(1f), model.loading)
        )
        // The blank check changes only the background color. ClickSizeEvent2 is attached whatever
        // the query holds, so tapping the button calls onSearch in either state.
        BindText(
            DeviceInfoFacade.localize("global_button_confirm"),
            TextStyle3(
                width = "72",
                padding = BindPadding.Companion.vertical("8"),
                // greyed out until a bind code has been entered
                backgroundColor = if (StringBridge.isBlankText(model.query)) "global_grey_50" else "global_link_blue",
                radius = BindRadius.all("9999"),
                fontSize = "16",
                textColor = "global_color_white_100",
                textAlign = TextAlign.Center
            ),
            ClickSizeEvent2(onSearch, BindUIClickFeedback.VIBRATE_AND_PRESS)
        )
    }
}
