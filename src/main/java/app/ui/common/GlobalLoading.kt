/*
 * Shows a full-screen loading overlay driven by RootOverlayLoadingState. A rounded dark panel
 * fades in and out over 300 ms following isVisible. The panel holds an icon wrapped in a rotation
 * animation and an optional message line. GlobalLoading is the internal entry point and only
 * delegates to Body.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedRotation
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.toast.RootOverlayLoadingState
import app.bridge2.StringBridge
import ui.style.AnimationMode
import ui.style.HorizontalAlignment
import ui.style.StackAlign
import ui.style.TextAlign
import ui.style.VerticalAlignment
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.TextStyle3

@Composable
internal fun GlobalLoading(state: RootOverlayLoadingState) {
    Body(state)
}

@Composable
private fun Body(state: RootOverlayLoadingState) {
    // The stack fills its container and centers its child, so the panel sits in the middle while
    // only the panel fades.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.Center
        )
    ) {
        // No slide distance is given because the mode is a plain fade.
        BindAnimatedVisibility(
            visible = state.isVisible,
            durationMillis = 300L,
            mode = AnimationMode.FADE,
            slideSize = null,
        ) {
            Content(state)
        }
    }
}

@Composable
private fun Content(state: RootOverlayLoadingState) {
    BindColumn(
        style = FlexStyle(gap = "8", padding = BindPadding.symmetric("16", "32"), backgroundColor = "global_color_black_80", radius = BindRadius.all("8"), justifyContent = VerticalAlignment.Top, alignItems = HorizontalAlignment.Center)
    ) {
        // Rotation follows rotationVisible, a flag separate from isVisible, so the panel can show
        // without spinning.
        BindAnimatedRotation(
            enabled = state.rotationVisible,
            content = LoadingContent
        )
        // The message is hidden when null or empty, leaving only the icon in the panel.
        BindText(state.message, style = TextStyle3(textColor = "global_color_white_100", fontSize = "12", textAlign = TextAlign.Center, visible = StringBridge.isNullOrEmptyText(state.message).not()))
    }
}

/**
 * Only icon and size are set, so the emoji stays at its default and the 50-unit icon is what
 * rotates.
 */
private val LoadingContent: @Composable () -> Unit = {
    GlobalEmojiIcon(
        icon = "ic_huai_xiao_yu_ling",
        size = "50"
    )
}
