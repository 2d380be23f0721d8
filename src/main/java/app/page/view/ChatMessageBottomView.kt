/*
 * Builds the chat input area: a toolbar for text, emoji, image and voice input, above a panel
 * whose height depends on the panel mode. The private helpers turn PanelState.pageStatus into a
 * height string. The composable passes every callback straight through to the toolbar or the emoji
 * picker. The outer column is lifted by the IME inset through imePadding.
 */
package app.page.view

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bridge2.LayoutBridge
import app.home.map.PanelState
import app.home.map.CallStatusState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import emoji.EmojiItem
import chatview.ChatMessageToolbarView
import chatview.ChatMessageEmojiPickerView
import enums.PanelMode
import androidx.compose.foundation.layout.imePadding
import app.widget.ModifiedBox
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

/**
 * Adds the keyboard and emoji heights as floats and returns the sum as a string. For example,
 * EMOJI gives 0 + 250 = "250.0", and NONE with a layout bottom of "300" gives "300.0".
 * Float.toString always adds a decimal part.
 */
private fun totalHeight(inputPanelModel: PanelState): String {
    return (keyboardHeight(
        inputPanelModel
    ).toFloat() + emojiHeight(inputPanelModel)).toString()
}

/**
 * Used as the height of the emoji panel column; it returns totalHeight unchanged.
 */
private fun panelHeight(inputPanelModel: PanelState): String {
    return totalHeight(inputPanelModel)
}

/**
 * Only the EMOJI mode reserves the fixed 250-unit picker height; every other mode adds nothing.
 */
private fun emojiHeight(inputPanelModel: PanelState): Float {
    return if (inputPanelModel.pageStatus == PanelMode.EMOJI) {
        "250".toFloat()
    } else {
        0f
    }
}

/**
 * In NONE mode the height is the bottom of the floating layout reported by LayoutBridge. That
 * value must parse as a number, because totalHeight calls toFloat on it and a non-numeric string
 * throws NumberFormatException. Every other mode yields "0", so this height and the emoji height
 * are never both non-zero.
 */
private fun keyboardHeight(inputPanelModel: PanelState): String {
    return if (inputPanelModel.pageStatus == PanelMode.NONE) {
        LayoutBridge.createFloatingLayout(true, false).bottom
    } else {
        "0"
    }
}

@Composable
fun ChatMessageBottomView(
    inputPanelModel: PanelState,
    voiceRecordModel: CallStatusState,
    onEmojiMessageSend: suspend (Int, Int, EmojiItem) -> Unit,
    onKeyboardDismiss: suspend () -> Unit,
    onKeyboardInputClick: suspend () -> Unit,
    onEmojiButtonClick: suspend () -> Unit,
    onSendTextClick: suspend () -> Unit,
    onImageButtonClick: suspend () -> Unit,
    onInputTextChange: suspend (String) -> Unit,
    onVoicePressDown: suspend (Float, Float) -> Unit,
    onVoicePressMove: suspend (Float, Float) -> Unit,
    onVoicePressUp: suspend () -> Unit,
) {
    // animateContentSize with a 200 ms tween smooths the inner panel's height change when the mode
    // switches. cameraVisible is false when badgeNode is null or its count is not above zero.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            alignItems = HorizontalAlignment.Center,
            justifyContent = VerticalAlignment.Top
        ),
        modifier = ModifiedBox(Modifier.imePadding()),
        content = {
            ChatMessageToolbarView(
                text = inputPanelModel.subtitle,
                panelStatus = inputPanelModel.pageStatus,
                voiceRecordModel = voiceRecordModel,
                cameraVisible = (inputPanelModel.badgeNode?.count ?: 0) > 0,
                onKeyboardDismiss = onKeyboardDismiss,
                onKeyboardInputClick = onKeyboardInputClick,
                onEmojiButtonClick = onEmojiButtonClick,
                onSendTextClick = onSendTextClick,
                onImageButtonClick = onImageButtonClick,
                onInputTextChange = onInputTextChange,
                onVoicePressDown = onVoicePressDown,
                onVoicePressMove = onVoicePressMove,
                onVoicePressUp = onVoicePressUp
            )
            BindColumn(
                style = FlexStyle(
                    justifyContent = VerticalAlignment.Top,
                    width = "fill-container",
                    height = panelHeight(inputPanelModel)
                ),
                modifier = ModifiedBox(Modifier.animateContentSize(tween(200))),
                content = {
                    ChatMessageEmojiPickerView(
                        panelStatus = inputPanelModel.pageStatus,
                        recentEmojiList = inputPanelModel.badges,
                        emojiList = inputPanelModel.pendingBadges,
                        onEmojiMessageSend = onEmojiMessageSend
                    )
                }
            )
        }
    )
}
