/*
 * Shows a centered, circular avatar preview with a localized edit label over its lower edge; the
 * image path comes from the state's inputText, with hintText as its placeholder. A tap vibrates
 * and then runs the caller's suspend onAvatarClick. The view keeps no state of its own and reads
 * everything from ChatSettingsState.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.ChatSettingsState
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.event.FrameSizeEvent
import ui.style.AlignItems
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.BoxStyle3
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * 个人信息预览主视图。
 * Profile preview main view.
 */
@Composable
fun AccountProfilePreviewView(model:ChatSettingsState,onAvatarClick:suspend ()->Unit) {
    BindRow(style = FlexStyle2(width = "fill-container", justifyContent = JustifyContent.Center, alignItems = AlignItems.Center, padding = BindPadding.all("8")) ){
        // A radius of 9999 is larger than half the 108 size, so both the stack and the image are
        // clipped to a circle. StackAlign.Bottom places the edit label on the circle's lower edge.
        BindStack(style = BoxStyle3(width = "108",height = "108",radius = BindRadius.all("9999"), stackAlign = StackAlign.Bottom), event = FrameSizeEvent(onClickFeedback = BindUIClickFeedback.VIBRATE, onClick = onAvatarClick)){
            BindImage(path = model.inputText, placeholder = model.hintText, style = ImageStyle(width = "108",height = "108",radius = BindRadius.all("9999")))
            val editText=DeviceInfoFacade.localize("global_button_edit")
            // The horizontal padding of 36 sets how wide the half-transparent black label band is
            // across the bottom of the avatar.
            BindText(text = editText, style = TextStyle3(padding = BindPadding(left="36", right="36", top="2", bottom="2"), textColor = "global_color_white_100", backgroundColor = "global_color_black_50", fontSize = "12") )
        }
    }
}
