/*
 * Renders the root overlay toast from a RootOverlayToastState. A full-size stack centres a fading
 * panel whose visibility follows state.isVisible. When isCustom is set, the toast shows a column
 * with an optional icon and text; otherwise it shows a text-only column. Both panels use a
 * global_color_black_80 background, radius 8 and size-12 white text. The icon comes from
 * customImageKey first, then from customLottieKey.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindLottie
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.toast.RootOverlayToastState
import ui.style.AnimationMode
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.StackAlign
import ui.style.TextAlign
import ui.style.VerticalAlignment
import ui.style.AnimationStyle
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * 根 overlay toast 布局。
 *
 * 结构：
 *   BindStack(StackAlign.Center)
 *     └── bindAnimatedVisibility(state.isVisible)
 *          └── if isCustom: image/lottie + text；else: 纯 text
 */
@Composable
internal fun renderGlobalToast(state: RootOverlayToastState) {
    renderBody(state)
}

/**
 * The stack fills the container, so StackAlign.Center places the toast in the middle of the whole
 * overlay. The fade lasts 300 ms and uses no slide size.
 */
@Composable
private fun renderBody(state: RootOverlayToastState) {
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.Center,
        ),
    ) {
        // ── toast 内容 ──
        BindAnimatedVisibility(
            visible = state.isVisible,
            durationMillis = 300L,
            mode = AnimationMode.FADE,
            slideSize = null,
        ) {
            // Only one panel is composed at a time, chosen by isCustom. Both panels show
            // state.message.
            if (state.isCustom) renderCustomContent(state) else renderTextContent(state)
        }
    }
}

@Composable
private fun renderTextContent(state: RootOverlayToastState) {
    BindColumn(
        style = FlexStyle(
            padding = BindPadding.symmetric("8", "16"),
            backgroundColor = "global_color_black_80",
            radius = BindRadius.all("8"),
            clip = false,
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
        ),
    ) {
        // Left alignment affects how wrapped lines sit. The column's alignItems centres the text
        // block itself.
        BindText(
            text = state.message,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Normal,
                textColor = "global_color_white_100",
                textAlign = TextAlign.Left,
            ),
        )
    }
}

/**
 * The custom panel has larger padding (16, 32) and an 8 gap that separates the icon from the text
 * when an icon is present.
 */
@Composable
private fun renderCustomContent(state: RootOverlayToastState) {
    BindColumn(
        style = FlexStyle(
            padding = BindPadding.symmetric("16", "32"),
            backgroundColor = "global_color_black_80",
            radius = BindRadius.all("8"),
            clip = false,
            gap = "8",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
        ),
    ) {
        // 图标：image / lottie 二选一
        if (state.customImageKey.isNotEmpty()) {
            // The image key wins. If both customImageKey and customLottieKey are non-empty, only
            // the image shows. If both are empty, the panel holds text alone.
            BindImage(
                state.customImageKey,
                style = ImageStyle(
                    width = state.customWidth,
                    height = state.customHeight,
                ),
            )
        } else if (state.customLottieKey.isNotEmpty()) {
            // The Lottie takes the same customWidth and customHeight as the image, so one size
            // pair serves either icon type.
            BindLottie(
                source = state.customLottieKey,
                style = AnimationStyle(
                    width = state.customWidth,
                    height = state.customHeight,
                ),
            )
        }

        // 文本
        BindText(
            text = state.message,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Normal,
                textColor = "global_color_white_100",
                textAlign = TextAlign.Left,
            ),
        )
    }
}
