/*
 * Builds the second step of SMS verification from a LoginState: four code boxes sharing a stack
 * with a text input, a hint line, a status-or-resend line and a confirm button. Keystrokes go out
 * through onSmsCodeChange, and the box highlight and button color are recomputed from model.code
 * on each recomposition. The countdown field decides whether the error text or the resend link
 * shows. All callbacks are suspending and only forwarded, and this view keeps no state of its own.
 */
package app.page.view

import app.ui.common.GlobalButtonLarge
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.renratec.bind.page.foundation.ui.paster.BindWrapRow
import app.facade.DeviceInfoFacade
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.KeyboardType
import ui.style.VerticalAlignment
import ui.style.JustifyContent
import app.ui.event.ClickSizeEvent2
import app.ui.event.TextInputEvent
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.widget.TextFieldItem
import ui.style.BoxStyle3
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.FlexStyle3
import ui.style.TextStyle3
import app.home.map.LoginState

// Countdown value while no resend countdown is running
val stateIdle = 0

/**
 * Slot positions for the four code boxes; the list size also sets the length the confirm button
 * treats as complete, matching maxInputLength below.
 */
private val codeIndices = listOf(0, 1, 2, 3)
/**
 * Used only as the input's opacity, not as a code value.
 */
private val defaultCode = "0"

@Composable
fun VerificationSecondStepView(
    model: LoginState,
    onSmsCodeChange: suspend (String) -> Unit,
    onResendSmsCodeClick: suspend () -> Unit,
    onVerifyClick: suspend () -> Unit
) {
    BindColumn(
        FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding("36"),
            gap = "16",
            justifyContent = VerticalAlignment.Top
        )
    ) {
        // The stack places the text input in the same area as the box row, so the boxes and the
        // input occupy one region.
        BindStack(
            style = BoxStyle3(
                width = "fill-container"
            )
        ) {
            BindWrapRow(
                style = FlexStyle3(
                    width = "fill-container",
                    gap = "20",
                    lineGap = "20",
                    justifyContent = JustifyContent.Center,
                )
            ) {
                codeIndices.forEach {
                    BindColumn(
                        style = FlexStyle(
                            width = "64",
                            height = "64",
                            backgroundColor = "global_color_white_100",
                            borderColor = if (model.code.length == it) {
                                "global_link_blue"
                            } else {
                                null
                            },
                            borderWidth = if (model.code.length == it) "1" else null,
                            radius = BindRadius.all("16")
                        )
                    ) {
                        // Each box reads model.options by index, so options must hold at least
                        // four entries.
                        BindText(
                            text = model.options[it],
                            style = TextStyle3(
                                fontWeight = FontWeight.Bold, fontSize = "20",
                                textColor = "global_color_black_100",
                            )
                        )
                    }
                }
            }

            // Its value is model.code and each change is passed straight to onSmsCodeChange, which
            // must update the model for the boxes and button to follow.
            BindTextInput(
                value = model.code,
                style = CenteredTextInputStyle(
                    width = "fill-container",
                    height = "64",
                    opacity = defaultCode,
                    keyboardType = KeyboardType.PhoneNumber,
                    maxInputLength = 4,
                ),
                event = TextInputEvent(onChange = { onSmsCodeChange(it) }),
                item = TextFieldItem(autoFocusOnFirstAppear = true)
            )
        }

        BindWrapRow(
            style = FlexStyle3(
                padding = BindPadding.horizontal("16"),
                gap = "8",
                lineGap = "8",
                justifyContent = JustifyContent.Center
            )
        ) {
            BindText(
                text = DeviceInfoFacade.localize("Verification_EnterVerificationCodeViaSMS"),
                style = TextStyle3(fontSize = "12", lineLimit = 2)
            )

            // Shown only while a countdown runs; with the resend link below, exactly one of the
            // two is visible for any countdown value.
            BindText(
                text = model.errorMessage,
                style = TextStyle3(
                    visible = model.countdown != stateIdle,
                    fontSize = "12",
                    fontWeight = FontWeight.Bold,
                    lineLimit = 2
                )
            )

            // Visible only when countdown equals stateIdle; tapping it gives vibration feedback
            // and calls onResendSmsCodeClick.
            BindText(
                text = DeviceInfoFacade.localize("Verification_Resend"),
                style = TextStyle3(
                    visible = model.countdown == stateIdle,
                    fontSize = "12",
                    fontWeight = FontWeight.Bold,
                    textColor = "global_link_blue",
                    lineLimit = 2
                ),
                event = ClickSizeEvent2(
                    onClick = { onResendSmsCodeClick() },
                    onClickFeedback = BindUIClickFeedback.VIBRATE
                )
            )
        }

        BindRow(
            style = FlexStyle2(
                padding = BindPadding.horizontal("24")
            )
        ) {
            GlobalButtonLarge(
                text = DeviceInfoFacade.localize("global_button_confirm"),
                backgroundColor = if (model.code.length == codeIndices.size) {
                    "global_link_blue"
                } else {
                    "global_grey_50"
                },
                border = true,
                onClick = { onVerifyClick() }
            )
        }
    }
}
