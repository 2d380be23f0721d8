/*
 * A bottom sheet that appears only while its caller asks for it and OwnerQueue.isCurrent reports
 * this instance's token. GlobalActionSheet registers the token while visible, unregisters it when
 * hidden and releases it on disposal. It then derives isShown and a lagging visibleState for Body.
 * Body draws a tappable scrim and a sliding content column.
 */
package app.ui.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.bind.BindPadding
import app.bind.BindRadius
import app.bridge2.LayoutBridge
import ui.style.AnimationMode
import ui.style.StackAlign
import app.ui.event.ClickEvent
import app.ui.event.FrameSizeEvent
import kotlinx.coroutines.delay
import ui.style.BoxStyle
import ui.style.FlexStyle
import ui.style.StackStyle2
import ui.style.BoxStyle3
import app.widget.BlurredMapItem

/**
 * visible decides whether the outer stack is shown at all, while contentVisible drives the 300 ms
 * animations inside it, so visible must stay true until the exit animations finish.
 */
@Composable
fun Body(
    visible: Boolean,
    contentVisible: Boolean,
    callback: suspend () -> Unit,
    backgroundColor: String,
    hasBackground: Boolean,
    tint: String,
    title: String?,
    content: @Composable BoxScope.() -> Unit
) {
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            visible = visible,
            stackAlign = StackAlign.Bottom
        ),
        frame = BlurredMapItem(
            Modifier
        )
    ) {
        BindAnimatedVisibility(
            visible = contentVisible,
            durationMillis = 300,
            mode = AnimationMode.FADE,
            slideSize = null
        ) {
            // The scrim fills the stack and hands callback to ClickEvent; with hasBackground false
            // its color is null, so it is transparent but still receives taps.
            BindGeometry(
                BoxStyle(
                    width = "fill-container",
                    height = "fill-container",
                    backgroundColor = if (hasBackground) {
                        backgroundColor
                    } else {
                        null
                    }
                ),
                // 点击非sheet范围dismiss
                ClickEvent(callback)
            )
        }

        BindAnimatedVisibility(
            visible = contentVisible,
            durationMillis = 300,
            mode = AnimationMode.TRANSLATE_SLIDE,
            slideSize = "fill-container"
        ) {
            BindColumn(
                FlexStyle(
                    padding = LayoutBridge.createFloatingLayout(true, false),
                    backgroundColor = tint,
                    radius = BindRadius("32", "32")
                )
            ) {
                BindStack(
                    BoxStyle3(
                        width = "fill-container",
                        padding = BindPadding.symmetric("24", "16"),
                        backgroundColor = tint,
                        radius = BindRadius("32", "32"),
                        stackAlign = StackAlign.Bottom
                    ),
                    // 空回调
                    FrameSizeEvent({})
                ) {
                    // Only one of the two content hosts is visible: with a non-null title the
                    // content sits in a scroll view, otherwise in the plain stack below; content()
                    // is called in both.
                    BindScrollView(
                        StackStyle2(
                            width = "fill-container",
                            visible = title != null
                        )
                    ) {
                        content()
                    }

                    BindStack(
                        BoxStyle3(
                            width = "fill-container",
                            visible = title == null
                        )
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * 底部弹窗组件。
 * 入场/退场动画由内部状态管理。
 *
 @param visible 弹窗显示状态
 @param title 弹窗标题
 @param onDismiss 点击蒙层时的回调
 @param backgroundColor 蒙层颜色
 @param hasBackground 是否绘制蒙层背景
 @param tint 弹窗内容区背景颜色
 */
@Composable
fun GlobalActionSheet(
    visible: Boolean,
    title: String? = null,
    onDismiss: suspend () -> Unit,
    backgroundColor: String = "global_color_black_50",
    hasBackground: Boolean = true,
    tint: String = "global_color_white_100",
    content: @Composable BoxScope.() -> Unit
) {
    // remember keeps one identity across recompositions, so the same key is used for registering,
    // checking and releasing in OwnerQueue.
    val token = remember { Any() }
    // Both conditions are needed: a visible sheet whose token is not current stays hidden.
    val isShown = visible && OwnerQueue.isCurrent(token)
    // 在副作用或者事件中正确地管理 OwnerQueue 的队列状态。
    LaunchedEffect(visible) {
        if (visible) {
            OwnerQueue.register(token)
        } else {
            OwnerQueue.unregister(token)
        }
    }
    // 卸载时释放 token
    DisposableEffect(token) {
        onDispose {
            OwnerQueue.release(token)
        }
    }

    val visibleState = remember { mutableStateOf(isShown) }

    // Example: isShown goes from true to false, so contentVisible drops at once and starts the
    // exit animations, while visibleState stays true for 300 ms and keeps Body visible. If isShown
    // turns true again within that time, the effect restarts and the pending delay is cancelled.
    LaunchedEffect(isShown) {
        handleVisibleChange(isShown) { visibleState.value = it }
    }

    Body(
        visible = isShown || visibleState.value,
        contentVisible = isShown,
        callback = onDismiss,
        backgroundColor = backgroundColor,
        hasBackground = hasBackground,
        tint = tint,
        title = title,
        content = content
    )
}

/**
 * Showing takes effect immediately; hiding is reported through updateMounted only after the delay.
 */
suspend fun handleVisibleChange(visible: Boolean, updateMounted: (Boolean) -> Unit) {
    if (visible) {
        updateMounted(true)
        return
    }
    // 保留动画退场需要的时间
    delay(300)
    updateMounted(false)
}
