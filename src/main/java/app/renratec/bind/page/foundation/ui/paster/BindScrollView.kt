/*
 * Renders a scrollable stack. The public composable returns early when the style is hidden.
 * Otherwise it builds an optional tap modifier that clears focus and hides the soft keyboard, then
 * picks a vertical Column or a horizontal Row from the style. Both branches chain the bound style
 * modifier, then the tap modifier, then a scroll modifier with its own remembered scroll state.
 * The vertical branch maps the style's justify value to an arrangement, while the horizontal one
 * always starts items at the leading edge and centers them vertically.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import app.widget.ModifiedGroup
import ui.style.StackStyle2
import util2.bindModifier

/** Horizontal/vertical scroll region for bound layouts; optional keyboard dismiss on outside tap. */
@Composable
fun BindScrollView(
    style: StackStyle2 = StackStyle2(),
    modifier: ModifiedGroup = ModifiedGroup(),
    content: @Composable () -> Unit,
) {
    // A hidden style returns before any composition local is read, so nothing is laid out or
    // remembered for it.
    if (!style.isVisible) return
    Body(style, modifier, content)
}

@Composable
private fun Body(style: StackStyle2, modifier: ModifiedGroup, content: @Composable () -> Unit) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val dismissModifier = dismissKeyboardOnTapOutsideIfNeeded(
        dismissKeyboardOnTapOutside = style.dismissKeyboardOnTapOutside,
        focusManager = focusManager,
        keyboardController = keyboardController,
    )

    // Only one orientation is composed, and each branch creates its own scroll state, so toggling
    // isVertical starts the scroll offset from zero.
    if (style.isVertical) {
        VerticalBody(style, modifier, dismissModifier, content)
    } else {
        HorizontalBody(style, modifier, dismissModifier, content)
    }
}

@Composable
private fun HorizontalBody(
    style: StackStyle2,
    modifier: ModifiedGroup,
    dismissModifier: Modifier,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.bindModifier(
            style = style,
            item = modifier,
            event = null,
        )
            .then(dismissModifier)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = AlignItems.Center.alignment,
    ) { content() }
}

@Composable
private fun VerticalBody(
    style: StackStyle2,
    modifier: ModifiedGroup,
    dismissModifier: Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.bindModifier(
            style = style,
            item = modifier,
            event = null,
        )
            .then(dismissModifier)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = verticalArrangement(style.verticalJustifyContent),
        horizontalAlignment = HorizontalAlignment.Center.alignment,
    ) { content() }
}

private fun dismissKeyboardOnTapOutsideIfNeeded(
    dismissKeyboardOnTapOutside: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
): Modifier {
    // The bare Modifier makes the later then(dismissModifier) call add nothing when dismissal is
    // off.
    if (!dismissKeyboardOnTapOutside) return Modifier

    // The key is the flag, which is always true here, so the gesture block is not restarted when
    // focusManager or keyboardController change.
    return Modifier.pointerInput(dismissKeyboardOnTapOutside) {
        detectTapGestures(
            onTap = {
                focusManager.clearFocus(force = true)
                keyboardController?.hide()
            },
        )
    }
}

/**
 * The when has no else branch, so any new VerticalAlignment case needs its own branch here.
 */
private fun verticalArrangement(justifyContent: VerticalAlignment): Arrangement.Vertical =
    when (justifyContent) {
        VerticalAlignment.Top -> Arrangement.Top
        VerticalAlignment.Center -> Arrangement.Center
        VerticalAlignment.Bottom -> Arrangement.Bottom
    }
