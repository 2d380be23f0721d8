/*
 * Shows a text-input sheet anchored to the bottom of the screen over a full-screen scrim, opened
 * and closed by the caller's flag. GlobalInput passes the flag straight to Body as visible, and
 * Body fades the scrim and slides the GlobalInputContent panel in or out over 300 ms.
 * GlobalInputContent keeps the typed text itself and sends each edit to onChange. Tapping the
 * check icon hands the current text to onSubmit, and tapping the close icon calls onBack. When
 * flag turns false, the soft keyboard is hidden before the exit animation runs.
 */
package app.ui.common

import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindTextArea
import ui.style.AnimationMode
import ui.style.HorizontalAlignment
import ui.style.StackAlign
import ui.style.VerticalAlignment
import app.ui.event.ClickEvent
import app.ui.event.BindUITextAreaEvent
import app.widget.AutoFocusItem
import app.widget.BlurredMapItem
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.DeviceInfoFacade
import ui.style.BoxStyle
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.TextInputStyle
import app.bridge2.FloatingWindowBridge
import kotlinx.coroutines.delay

/**
 * Stacks a full-size scrim under the input panel and aligns them to the bottom. Both layers
 * animate from the same visible value with the same 300 ms duration, so they enter and leave
 * together.
 */
@Composable
private fun Body(
    show: Boolean,
    visible: Boolean,
    scrimColor: String,
    maxLength: Int?,
    onBack: (suspend () -> Unit)? = null,
    onSubmit: (suspend (text: String) -> Unit)?,
    onChange: (suspend (text: String) -> Unit)?,
) {
    // StackAlign.Bottom pins the panel to the bottom edge. Modifier.imePadding adds bottom padding
    // equal to the keyboard height, which keeps the text area above the on-screen keyboard.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.Bottom,
        ),
        frame = BlurredMapItem(Modifier.imePadding()),
    ) {
        // Because the scrim's click handler does nothing, the sheet closes only when the caller
        // sets flag to false.
        BindAnimatedVisibility(
            visible = visible,
            durationMillis = 300,
            mode = AnimationMode.FADE,
            slideSize = null,
        ) {
            // The scrim colour key defaults to
            // global_color_black_50 in GlobalInput.
            BindGeometry(
                style = BoxStyle(
                    width = "fill-container",
                    height = "fill-container",
                    backgroundColor = scrimColor,
                ),
                event = ClickEvent(
                    {
                        // 点击遮罩时不做任何处理
                    },
                )
            )
        }

        // A slide size of fill-container moves the panel in from fully off-screen. Its 300 ms
        // duration matches the scrim fade and the close delay in GlobalInput.
        BindAnimatedVisibility(
            visible = visible,
            durationMillis = 300,
            mode = AnimationMode.SLIDE,
            slideSize = "fill-container",
        ) {
            // The callbacks pass through unchanged. When one is null, its icon or edit only
            // updates the local text, or does nothing.
            GlobalInputContent(
                maxLength = maxLength,
                onBack = onBack,
                onSubmit = onSubmit,
                onChange = onChange,
            )
        }
    }
}

/**
 * Public entry point. flag controls visibility directly, and scrimColor is a colour key string
 * that becomes the scrim's backgroundColor.
 */
@Composable
fun GlobalInput(
    flag: Boolean,
    onBack: (suspend () -> Unit)? = null,
    onSubmit: (suspend (text: String) -> Unit)? = null,
    onChange: (suspend (text: String) -> Unit)? = null,
    maxLength: Int? = null,
    scrimColor: String = "global_color_black_50",
) {
    // Starts equal to flag and then follows it. It becomes true at once on open, but becomes false
    // only 300 ms after close.
    var showState by remember { mutableStateOf(flag) }

    // Keyed on flag, so each change restarts the effect and cancels the previous run. If flag goes
    // false and then true again within 300 ms, the pending delay is cancelled and showState never
    // becomes false.
    LaunchedEffect(flag) {
        if (flag) {
            // Opening needs no delay, because the enter animation starts from visible at the same
            // time.
            showState = true
        } else {
            // 关闭时延迟 300ms 再更新状态，与动画时长一致
            FloatingWindowBridge.hideSoftInput()
            // The keyboard is told to hide before the wait, so it retracts while the panel slides
            // out.
            delay(300)
            showState = false
        }
    }

    // visible gets the raw flag so the animations react immediately, while show gets the lagging
    // showState.
    Body(
        show = showState,
        visible = flag,
        scrimColor = scrimColor,
        maxLength = maxLength,
        onBack = onBack,
        onSubmit = onSubmit,
        onChange = onChange,
    )
}

/**
 * 通用文本输入组件，包含导航栏和输入框
 *
 * @param maxLength 输入框最大允许输入的长度
 * @param onBack 点击导航栏关闭按钮（关闭图标）的回调，挂起函数
 * @param onSubmit 点击导航栏提交按钮（勾选图标）的回调，参数为当前输入的文本内容，挂起函数
 * @param onChange 输入文本内容变化时的回调，参数为当前输入的文本内容，挂起函数
 */
@Composable
private fun GlobalInputContent(
    maxLength: Int? = null,
    onBack: (suspend () -> Unit)? = null,
    onSubmit: (suspend (text: String) -> Unit)? = null,
    onChange: (suspend (text: String) -> Unit)? = null,
) {
    // 记住输入框的文本状态
    var text by remember { mutableStateOf("") }

    // 使用 BindColumn 作为根容器，设置宽度、内边距、背景色和圆角
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding("16"),
            backgroundColor = "global_grey_97",
            radius = BindRadius("32", "32"),
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
        )
    ) {
        // 添加导航栏
        GlobalNavigationBar(
            title = "",
            leftIcon = "navigationbar_close",
            onLeftClick = onBack,
            rightIcon = "navigationbar_check",
            onRightClick = {
                // 点击提交按钮时，将当前输入的文本内容传递给 onSubmit 回调
                onSubmit?.invoke(text)
            },
        )

        // 使用 BindColumn 作为输入框的容器，设置宽度、内边距和子项之间的间距
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("16"),
                justifyContent = VerticalAlignment.Center,
                alignItems = HorizontalAlignment.Center,
                gap = "8",
            )
        ) {
            // 显示输入框
            BindTextArea(
                text = text,
                placeholder = DeviceInfoFacade.localize("global_tips_EnterText"),
                style = TextInputStyle(
                    width = "fill-container",
                    padding = BindPadding.symmetric("8", "16"),
                    backgroundColor = "global_color_white_100",
                    radius = BindRadius.all("16"),
                    textColor = "global_color_black_100",
                    textFontSize = "16",
                    placeholderColor = "global_grey_50",
                    placeholderFontSize = "16",
                    maxLength = maxLength, // 传递最大长度参数
                ),
                event = BindUITextAreaEvent(
                    onChange = {
                        // 输入文本内容变化时，将最新的文本内容传递给 onChange 回调
                        text = it
                        onChange?.invoke(it)
                    },
                ),
                item = AutoFocusItem(
                    autoFocusOnFirstAppear = true,
                ),
            )
        }
    }
}
