/*
 * Lays out a centred profile setup column with the Bind UI wrappers: a round tappable avatar, a
 * single-line text input, a gender picker row and a localized link text. The view holds no state
 * of its own. Every value is read from the ProfileSetupState passed in, and every user action goes
 * to one of the suspend callbacks, so the caller must update the model and trigger recomposition.
 * Flags on the model switch the input's content and border, and whether it takes focus when first
 * shown.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.JustifyContent
import app.home.map.ProfileSetupState
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.ui.event.ClickSizeEvent2
import app.ui.event.FrameSizeEvent
import app.ui.event.ResizeEvent
import app.ui.event.TextInputEvent
import app.widget.TextFieldItem
import ui.style.BoxStyle3
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3
import ui.style.HorizontalAlignment
import ui.style.StackAlign
import ui.style.VerticalAlignment

@Composable
fun ProfileSetupPreviewView(
    model: ProfileSetupState,
    onAvatarClick: suspend () -> Unit,
    onNicknameClick: suspend () -> Unit,
    onNicknameChange: suspend (String) -> Unit,
    onNicknameFocusLost: suspend () -> Unit,
    onGenderClick: suspend () -> Unit,
    onWechatProfileClick: suspend () -> Unit,
) {
    // The column fills its container and centres its children on both axes with a 16 gap, so the
    // whole block sits in the middle of the available space whatever its height.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding(top = "8", bottom = "8"),
            gap = "16",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
        ),
    ) {
        // A radius of 9999 on a 108 by 108 box is far more than half the side, so the corners meet
        // and the avatar is clipped to a circle; a tap anywhere in it calls onAvatarClick with a
        // vibration.
        BindStack(
            style = BoxStyle3(
                width = "108",
                height = "108",
                radius = BindRadius.all("9999"),
                stackAlign = StackAlign.Bottom,
            ),
            event = FrameSizeEvent(
                onClick = onAvatarClick,
                onClickFeedback = BindUIClickFeedback.VIBRATE,
            ),
        ) {
            BindImage(
                path = model.nickname,
                placeholder = model.avatarUrl,
                style = ImageStyle(
                    width = "108",
                    height = "108",
                    radius = BindRadius.all("9999"),
                ),
            )
            BindRow(
                style = FlexStyle2(
                    width = "108",
                    height = "108",
                    radius = BindRadius.all("9999"),
                    justifyContent = JustifyContent.Center,
                    alignItems = AlignItems.Bottom,
                ),
            ) {}
        }

        // agreeChecked picks which of two model strings the input shows, and it also turns on the
        // 1-wide link-blue border below; when it is false, border colour and border width are both
        // null.
        val text = if (model.agreeChecked) model.occupation else model.location
        // The input is fixed at 200 wide and capped at 11 characters; each edit passes the new
        // string to onNicknameChange, and autoFocusOnFirstAppear follows the model's privacyOn
        // flag.
        BindTextInput(
            value = text,
            placeholder = model.name,
            style = CenteredTextInputStyle(
                width = "200",
                padding = BindPadding.symmetric("8", "16"),
                backgroundColor = "global_color_white_100",
                borderColor = if (model.agreeChecked) "global_link_blue" else null,
                borderWidth = if (model.agreeChecked) "1" else null,
                radius = BindRadius.all("8"),
                textColor = "global_color_black_100",
                textFontSize = "16",
                placeholderColor = "global_grey_50",
                maxInputLength = 11,
            ),
            event = TextInputEvent(
                onClick = onNicknameClick,
                onChange = onNicknameChange,
                // Gaining focus is handled like a click on the nickname field
                onFocusChange = { isFocused ->
                    if (isFocused) onNicknameClick() else onNicknameFocusLost()
                },
            ),
            item = TextFieldItem(autoFocusOnFirstAppear = model.privacyOn),
        )

        // minWidth 200 matches the input's width so the two controls line up, while the row can
        // still grow for a longer label; a tap anywhere in the row calls onGenderClick with a
        // vibration.
        BindRow(
            style = FlexStyle2(
                padding = BindPadding.symmetric("8", "16"),
                backgroundColor = "global_color_white_100",
                borderColor = "global_grey_90",
                borderWidth = "1",
                radius = BindRadius.all("8"),
                minWidth = "200",
                gap = "2",
                justifyContent = JustifyContent.Center,
                alignItems = AlignItems.Center,
            ),
            event = ResizeEvent(
                onClick = onGenderClick,
                onClickFeedback = BindUIClickFeedback.VIBRATE,
            ),
        ) {
            // The label is shown exactly as genderLabel gives it, followed by a 14 by 14 detail
            // icon with the row's 2 gap between them.
            BindText(
                text = model.genderLabel,
                style = TextStyle3(
                    fontSize = "16",
                    textColor = "global_color_black_100",
                ),
            )
            BindImage(
                path = "global_icon_detail",
                style = ImageStyle(
                    width = "14",
                    height = "14",
                ),
            )
        }

        // The link text is localized under its key and drawn bold at size 12 with 8 padding on
        // every side; a tap calls onWechatProfileClick with a vibration.
        BindText(
            text = DeviceInfoFacade.localize("ProfileSetup_UseWeChatProfile"),
            style = TextStyle3(
                padding = BindPadding.all("8"),
                fontSize = "12",
                fontWeight = FontWeight.Bold,
                textColor = "global_link_blue",
            ),
            event = ClickSizeEvent2(
                onClick = onWechatProfileClick,
                onClickFeedback = BindUIClickFeedback.VIBRATE,
            ),
        )
    }
}
