package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.DeviceInfoFacade
import app.home.map.LoginState2
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.ui.common.GlobalButtonLarge
import app.ui.event.TextInputEvent
import app.widget.TextFieldItem
import ui.types.FontWeight
import ui.types.KeyboardType
import ui.types.VerticalAlignment
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.TextStyle3

@Suppress("FunctionName")
@Composable
fun VerificationFirstStepView(model:LoginState2,onPhoneNumberChange:suspend (String)->Unit,onPhoneInputFocusChange:suspend (Boolean)->Unit,onSendSmsCodeClick:suspend ()->Unit) {
    // The column fills its parent; children keep a 16-unit gap and start at the top, below 36
    // units of top padding.
    BindColumn(style=FlexStyle(padding=BindPadding(top="36", right="24", left="24"),height="fill-container",width="fill-container", justifyContent=VerticalAlignment.Top,gap="16")){
        BindImage(value="global_applogo", style=ImageStyle(width="108", borderRadius=BindRadius.all("32")))
        // maxLines caps the notice at two lines of 12-size text.
        BindText(DeviceInfoFacade.getProperty("Verification_SupportsMainlandChinaNumbersOnly"), style=TextStyle3(fontSize="12", maxLines=2))
        BindTextInput(
            value=model.phone,
            hintText=DeviceInfoFacade.getProperty("Verification_EnterYourPhoneNumber"),
            style=CenteredTextInputStyle(
                autoFocus = true,
                fontWeight = FontWeight.Bold,
                width = "fill-container",
                padding = BindPadding.uniform("12"),
                borderRadius = BindRadius.all("9999"),
                hintColor = "global_color_white_100",
                borderColor = if (model.codeValid) "global_link_blue" else "global_color_white_100",
                borderWidth = "1",
                inputType = KeyboardType.PhoneNumber,
                maxLength = 11
            ),
            onBindUIInputClick = TextInputEvent(onChange = onPhoneNumberChange, onFocusChange = onPhoneInputFocusChange),
            inputValidityCheck = TextFieldItem(autoFocusOnFirstAppear = true)
        )
        // The button is only greyed out when phoneValid is false; onSendSmsCodeClick is still
        // passed, so tapping it still runs the handler.
        GlobalButtonLarge(label=DeviceInfoFacade.getProperty("global_button_continue"), backgroundColor=if(!model.phoneValid) "global_grey_50" else "global_link_blue", textColor= "global_color_white_100", onClick=onSendSmsCodeClick) // 继续按钮
    }
}
