/*
 * Builds the first verification step, stacked from the top with gaps of 16: the app logo, a
 * localized notice that only mainland China numbers are supported, a phone input and a continue
 * button. Input edits and focus changes go to the caller's suspend callbacks, and the continue tap
 * goes to onSendSmsCodeClick. The view reads phone, codeValid and phoneValid from LoginState and
 * keeps no state of its own.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.DeviceInfoFacade
import app.home.map.LoginState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.ui.common.GlobalButtonLarge
import app.ui.event.TextInputEvent
import app.widget.TextFieldItem
import ui.style.FontWeight
import ui.style.KeyboardType
import ui.style.VerticalAlignment
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.TextStyle3

@Suppress("FunctionName")
@Composable
fun VerificationFirstStepView(model:LoginState,onPhoneNumberChange:suspend (String)->Unit,onPhoneInputFocusChange:suspend (Boolean)->Unit,onSendSmsCodeClick:suspend ()->Unit) {
    BindColumn(style=FlexStyle(padding=BindPadding(top="36", right="24", left="24"),height="fill-container",width="fill-container", justifyContent=VerticalAlignment.Top,gap="16")){
        BindImage(path="global_applogo", style=ImageStyle(width="108", radius=BindRadius.all("32")))
        BindText(DeviceInfoFacade.localize("Verification_SupportsMainlandChinaNumbersOnly"), style=TextStyle3(fontSize="12", lineLimit=2))
        // The value comes from model.phone, and each edit is sent to onPhoneNumberChange. Input is
        // capped at 11 characters on a phone keyboard, and the border turns blue while
        // model.codeValid is true.
        BindTextInput(
            value=model.phone,
            placeholder=DeviceInfoFacade.localize("Verification_EnterYourPhoneNumber"),
            style=CenteredTextInputStyle(
                textFontWeight = FontWeight.Bold,
                width = "fill-container",
                padding = BindPadding.all("12"),
                radius = BindRadius.all("9999"),
                placeholderColor = "global_color_white_100",
                borderColor = if (model.codeValid) "global_link_blue" else "global_color_white_100",
                borderWidth = "1",
                keyboardType = KeyboardType.PhoneNumber,
                maxInputLength = 11
            ),
            event = TextInputEvent(onChange = onPhoneNumberChange, onFocusChange = onPhoneInputFocusChange),
            item = TextFieldItem(autoFocusOnFirstAppear = true)
        )
        // Only the colour reflects phoneValid, grey when it is false. onClick is wired either way,
        // so the tap is always passed to onSendSmsCodeClick.
        GlobalButtonLarge(text=DeviceInfoFacade.localize("global_button_continue"), backgroundColor=if(!model.phoneValid) "global_grey_50" else "global_link_blue", textColor= "global_color_white_100", onClick=onSendSmsCodeClick) // 继续按钮
    }
}
