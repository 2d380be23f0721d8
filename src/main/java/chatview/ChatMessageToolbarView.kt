/*
 * Renders a chat input toolbar as one row: a camera button with an optional red badge, a rounded
 * text input that takes the leftover width, and a trailing group of round icon buttons. Which
 * trailing buttons appear depends on the current PanelMode, so the caller switches modes by
 * changing panelStatus in response to the callbacks. Every user action is forwarded through
 * suspend callbacks supplied by the caller, and the toolbar keeps no state of its own beyond a
 * coroutine scope for voice touch events. Recording feedback comes only from the CallPhase:
 * RECORDING turns the microphone blue, swaps its icon and shows two translucent halos.
 */
package chatview

import android.view.MotionEvent
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.StringBridge
import enums.CallPhase
import enums.PanelMode
import app.ui.event.ClickResultEvent
import app.ui.event.FrameSizeEvent
import app.ui.event.TextInputEvent
import kotlinx.coroutines.launch
import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import app.home.map.CallStatusState
import ui.style.BoxStyle3
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import app.widget.BlurredMapItem
import app.widget.ModifiedBox
import app.widget.TextFieldItem

// region 群组一：组件

/**
 * 该组件是消息输入工具栏 ViewModel 状态布局
 * 详见各子组件渲染
 */
@Composable
fun ChatMessageToolbarView(
    text: String,
    panelStatus: PanelMode,
    voiceRecordModel: CallStatusState,
    //相机按钮右上角角标的显示状态
    cameraVisible : Boolean,
    onKeyboardDismiss: suspend () -> Unit,
    onKeyboardInputClick: suspend () -> Unit,
    onEmojiButtonClick: suspend () -> Unit,
    onSendTextClick: suspend () -> Unit,
    onImageButtonClick: suspend () -> Unit,
    onInputTextChange: suspend (String) -> Unit,
    //ViewModel推送语音按钮的按下状态联动事件
    onVoicePressDown: suspend (Float, Float) -> Unit,
    //ViewModel推送语音按钮的按住移动状态联动事件
    onVoicePressMove: suspend (Float, Float) -> Unit,
    //ViewModel推送语音按钮的抬起状态联动事件
    onVoicePressUp: suspend () -> Unit
) {
    // The outer row fills the available width with 8 padding and an 8 gap, and centres the three
    // groups (camera, input, trailing buttons) on both axes.
    BindRow(style = FlexStyle2(
        width = "fill-container",
        padding = BindPadding.all("8"),
        gap = "8",
        justifyContent = JustifyContent.Center,
        alignItems = AlignItems.Center
    ))
    {
        // 左侧：图片按钮 (Image Button)
        BindRow(style = FlexStyle2(
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        )){
            // The 36 x 36 stack is the click target, so a tap anywhere on the icon or badge calls
            // onImageButtonClick with vibrate-and-press feedback. TopEnd alignment pins the
            // smaller badge child to the top-right corner.
            BindStack (
                style = BoxStyle3(
                    width = "36",
                    height = "36",
                    stackAlign = StackAlign.TopEnd,
                ),
                   event = FrameSizeEvent(onClick = onImageButtonClick, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)
                ) {
                // A radius of 9999 is far more than half of 36, so the bordered background becomes
                // a full circle.
                BindImage(
                    path = "chatmessage_toolbar_camera",
                    style = ImageStyle(
                        width = "36",
                        height = "36",
                        padding = BindPadding.all("8"),
                        backgroundColor = "chatMessage_toolbar_fill",
                        borderColor = "chatMessage_toolbar_border",
                        borderWidth = "1",
                        radius = BindRadius.all("9999")
                    )
                )
                // The badge row is always composed but shown only when cameraVisible is true. It
                // is 20 x 20, so inside the 36 x 36 stack it covers the top-right corner of the
                // camera icon.
                BindRow(
                    style = FlexStyle2(
                        width = "20",
                        height = "20",
                        visible = cameraVisible
                    )
                ){
                    // Centres the badge image inside its 20 x 20 box.
                    BindStack (style = BoxStyle3("20","20" , stackAlign = StackAlign.Center))
                    {
                        // A padding of 4 on each side of a 20 x 20 frame leaves a 12 x 12 area for
                        // the ellipse. The ellipse is tinted with the red status colour.
                        BindImage(
                            path = "ellipse_17",
                            style = ImageStyle(
                                width = "20",
                                height = "20",
                                padding = BindPadding.all("4"),
                                filterColor = "global_status_red"
                            )
                        )
                    }
                }
            }
        }

        // A weight of 1f gives this column all the width left after the camera group and the
        // trailing group take their natural sizes. The input therefore grows and shrinks as
        // trailing buttons appear or disappear.
        BindColumn(
            style = FlexStyle(alignItems = HorizontalAlignment.Center, justifyContent = VerticalAlignment.Center,),
            modifier = ModifiedBox(Modifier.weight(1f))
        ) {
            // The input is controlled: it always shows `text`, and edits only appear if the caller
            // feeds the value from onInputTextChange back into `text`. Submitting from the
            // keyboard calls the same onSendTextClick as the send button.
            BindTextInput(
                value = text,
                style = CenteredTextInputStyle(
                    width = "fill-container",
                    height = "36",
                    padding = BindPadding.horizontal("16"),
                    backgroundColor = "chatMessage_toolbar_fill",
                    borderColor = "chatMessage_toolbar_border",
                    borderWidth = "1",
                    radius = BindRadius.all("9999"),
                    textColor = "global_text_color",
                    textFontSize = "14",
                    placeholderColor = "global_text_color",
                    placeholderFontSize = "14"
                ),
                event = TextInputEvent(
                    onChange = { onInputTextChange(it) },
                    onSubmit = { onSendTextClick() },
                    onFocusChange = { hasFocusState ->
                        if (hasFocusState && panelStatus != PanelMode.KEYBOARD){
                            // Focus and PanelMode are reconciled only when they disagree. Gaining
                            // focus outside KEYBOARD mode asks the caller to switch to the
                            // keyboard, and gaining focus while already in KEYBOARD does nothing.
                            onKeyboardInputClick()
                        }else if (!hasFocusState && panelStatus == PanelMode.KEYBOARD){
                            // Losing focus reports a dismissal only in KEYBOARD mode. Losing focus
                            // in EMOJI or NONE mode triggers no callback, so the caller's panel
                            // mode is left as it is.
                            onKeyboardDismiss()
                        }
                    }
                ),
                item = TextFieldItem(
                    autoFocusOnFirstAppear = panelStatus == PanelMode.KEYBOARD,
                    autoFocusDelayMs = 0L
                )
            )
        }

        // Visibility by mode is as follows. NONE shows the microphone and emoji buttons. EMOJI
        // shows only the keyboard button. KEYBOARD shows the emoji and send buttons. The send
        // button's fill is grey when StringBridge.isBlankText(text) is true and blue otherwise.
        BindRow(
            style = FlexStyle2(
                gap = "8",
                justifyContent = JustifyContent.Center,
                alignItems = AlignItems.Center
            )
        ) {
            // 麦克风
            VoiceRecordButton(
                phase = voiceRecordModel.status,
                visible = panelStatus == PanelMode.NONE,
                onVoicePressDown = onVoicePressDown,
                onVoicePressMove = onVoicePressMove,
                onVoicePressUp = onVoicePressUp
            )
            // 键盘按钮（只在表情面板打开时显示）
            ChatToolbarIconButton(
                iconName = "chatmessage_toolbar_keyboard",
                backgroundColorKey = "chatMessage_toolbar_fill",
                visible = panelStatus == PanelMode.EMOJI,
                onClick = onKeyboardInputClick
            )
            // 表情包按钮（表情面板未打开时显示）
            ChatToolbarIconButton(
                iconName = "chatmessage_toolbar_emoji",
                backgroundColorKey = "chatMessage_toolbar_fill",
                visible = panelStatus != PanelMode.EMOJI,
                onClick = onEmojiButtonClick
            )
            // 发送按钮（只在键盘模式下显示）
            ChatToolbarIconButton(
                iconName = "chatmessage_toolbar_send",
                backgroundColorKey = if(StringBridge.isBlankText(text)){"global_grey_50"}else{"global_link_blue"},
                visible = panelStatus == PanelMode.KEYBOARD,
                onClick = onSendTextClick
            )
        }
    }
}
// endregion

// region 群组二：子项原子

/**
 * 消息工具栏图标按钮子项。
 *
 * 说明：
 * - 图标尺寸统一为 `36 x 36`。
 * - 内边距统一为 `8 / 8 / 8 / 8`。
 */
@Composable
private fun ChatToolbarIconButton(
    iconName:String,
    backgroundColorKey: String,
    visible: Boolean,
    onClick: suspend () -> Unit
) {
    // Visibility is passed through the style rather than by skipping the call, so each button
    // stays in the composition in every mode. The suspend onClick is wrapped in a lambda to hand
    // it to ClickResultEvent.
    BindImage(
        path = iconName,
        style = ImageStyle(
            width = "36",
            height = "36",
            visible = visible,
            padding = BindPadding.all("8"),
            backgroundColor = backgroundColorKey,
            borderColor = "chatMessage_toolbar_border",
            borderWidth = "1",
            radius = BindRadius.all("9999")
        ),
        event = ClickResultEvent(onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS, onClick = { onClick() })
    )
}

/**
 * 消息工具栏语音录制按钮子项。
 *
 * 说明：
 * - 录音按钮本体为 `36 x 36`，内边距为 `8`。
 * - 蓝色录音中状态会显示 `360 x 360` 的外层光晕与 `200 x 200` 内层光晕。
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VoiceRecordButton(
    phase: CallPhase,
    visible: Boolean,
    onVoicePressDown: suspend (Float, Float) -> Unit,
    onVoicePressMove: suspend (Float, Float) -> Unit,
    onVoicePressUp: suspend () -> Unit
) {
    // The pointer filter callback cannot suspend, so the suspend voice callbacks are launched in
    // this scope. The scope is cancelled when the button leaves the composition.
    val scope = rememberCoroutineScope()
    // Raw touch handling sits on the outer stack, so the press area is the 36 x 36 frame. This
    // holds even while the larger halos are drawn beyond it.
    BindStack(
        style = BoxStyle3(width = "36", height = "36", stackAlign = StackAlign.Center, visible = visible),
        frame = BlurredMapItem(
            Modifier.pointerInteropFilter { event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The coordinates are copied before launching because Android may recycle
                        // the MotionEvent once the handler returns. Reading event.x inside the
                        // coroutine could therefore see another event's values.
                        val x = event.x
                        val y = event.y
                        scope.launch {
                            onVoicePressDown(x, y)
                        }
                    }
                    // Each move starts its own coroutine, so a slow callback does not hold up
                    // later touch events. If the callbacks suspend, their runs may overlap.
                    MotionEvent.ACTION_MOVE -> {
                        val x = event.x
                        val y = event.y
                        scope.launch {
                            onVoicePressMove(x, y)
                        }
                    }

                    // CANCEL is treated like UP, so the caller still gets a release and can end
                    // recording when the gesture is taken away. No coordinates are passed on
                    // release.
                    MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> scope.launch {
                        onVoicePressUp()
                    }
                }
                // Returning true for every action, including the unhandled ones, claims the whole
                // gesture. Claiming the DOWN is what routes the later MOVE and UP events to this
                // filter.
                true
            }
        )
    ) {
        // The outer halo is 360 x 360 at 0.2 opacity and appears only while RECORDING. Unbounded
        // wrapContentSize lets it draw past the 36 x 36 parent, centred by the parent's Center
        // alignment.
        BindStack(
            style = BoxStyle3(
                width = "360",
                height = "360",
                backgroundColor = "global_link_blue",
                opacity = "0.2",
                visible = phase == CallPhase.RECORDING,
                radius = BindRadius.all("9999")
            ),
            // 允许光晕超出按钮本体尺寸绘制
            frame = BlurredMapItem(Modifier.wrapContentSize(unbounded = true))
        ) {}
        // The inner halo follows the same rules at 200 x 200 and 0.5 opacity, so the blue is
        // stronger nearer the button.
        BindStack(
            style = BoxStyle3(
                width = "200",
                height = "200",
                backgroundColor = "global_link_blue",
                opacity = "0.5",
                visible = phase == CallPhase.RECORDING,
                radius = BindRadius.all("9999")
            ),
            frame = BlurredMapItem(Modifier.wrapContentSize(unbounded = true))
        ) {}
        // The button face is always visible. Its icon and fill come from two helpers keyed on the
        // same phase, so they always switch together.
        BindImage(
            path = getRecordMicrophoneIconKey(phase),
            style = ImageStyle(
                width = "36",
                height = "36",
                padding = BindPadding.all("8"),
                backgroundColor = getRecordFillColorKey(phase),
                borderColor = "chatMessage_toolbar_border",
                borderWidth = "1",
                radius = BindRadius.all("9999"),
                visible = true
            )
        )
    }
}
// endregion

// region 群组三：子项细节

/**
 * 根据录音状态返回按钮背景色键名，用于区分默认与录音中的蓝色反馈。
 */
private fun getRecordFillColorKey(recordStatus: CallPhase): String {
    // Only RECORDING returns the blue key. Every other CallPhase value falls into the first branch
    // and gets the default toolbar fill.
    return when {
        recordStatus != CallPhase.RECORDING -> "chatMessage_toolbar_fill"
        else -> "global_link_blue"
    }
}

/**
 * 根据录音状态返回麦克风图标键名，用于展示当前录音流程反馈。
 */
private fun getRecordMicrophoneIconKey(recordStatus: CallPhase): String {
    // This mirrors the fill rule: RECORDING gets the casting icon, and any other phase gets the
    // default microphone icon.
    return when {
        recordStatus != CallPhase.RECORDING -> "chatmessage_toolbar_microphone_default"
        else -> "chatmessage_toolbar_microphone_casting"
    }
}
// endregion
