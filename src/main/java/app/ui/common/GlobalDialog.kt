/*
 * Renders a modal overlay from a RootOverlayDialogState: a full-screen dimmed backdrop with a
 * fixed-width card holding a title, a message and up to two buttons, shown or hidden by
 * state.isVisible. Every way of closing it (backdrop tap when dismissOnMask is set, cancel,
 * confirm, link tap) calls DialogFacade.dismiss() first and then runs the matching callback. When
 * clickableTextActions is non-empty, splitMessage cuts the message into plain and link segments,
 * and RichMessageText turns them into an annotated string whose tagged ranges lead a tap back to
 * its action.
 */
package app.ui.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import app.toast.RootOverlayDialogState
import ui.style.HorizontalAlignment
import ui.style.AnimationMode
import ui.style.FontWeight
import ui.style.VerticalAlignment
import app.ui.event.ClickSizeEvent
import app.bridge2.StringBridge
import app.facade.DialogFacade
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import ui.style.TextStyle3
import ui.style.FlexStyle
import ui.style.BoxStyle3
import util2.SizeParser
import util2.rememberColor

@Composable
internal fun GlobalDialog(state: RootOverlayDialogState) {
    BindAnimatedVisibility(state.isVisible, 300L, AnimationMode.FADE, null) {
        Content(state)
    }
}

@Composable
private fun Content(state: RootOverlayDialogState) {
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container"
        )
    ) {
        // The backdrop is declared before the dialog box so the box sits above it in the stack and
        // takes taps on its own area.
        ModalBackdrop(state)
        DialogBox(state)
    }
}

@Composable
private fun ModalBackdrop(state: RootOverlayDialogState) {
    val onMaskClick: suspend () -> Unit = {
        if (state.dismissOnMask) {
            // The callback is read before DialogFacade.dismiss() so the one invoked is the one
            // present at tap time, even if dismissing changes the state.
            val callback = state.onCancel
            DialogFacade.dismiss()
            callback?.invoke()
        }
    }

    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_50",
        ),
        event = ClickSizeEvent(onMaskClick)
    ) {}
}

@Composable
private fun DialogBox(state: RootOverlayDialogState) {
    // Swallows clicks on the dialog body
    val onBlockClick: suspend () -> Unit = {}

    BindColumn(
        style = FlexStyle(
            width = "300",
            padding = BindPadding.all("16"),
            backgroundColor = "global_color_white_98",
            radius = BindRadius.all("32"),
            shadow = BindShadow("global_color_black_20", "0", "2", "4"),
            gap = "24",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        ),
        event = ClickSizeEvent(onBlockClick)
    ) {
        TextGroup(state)
        ButtonGroup(state)
    }
}

@Composable
private fun TextGroup(state: RootOverlayDialogState) {
    BindColumn(
        style = FlexStyle(
            gap = "16",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        // A blank title is still composed but hidden through the visible flag, so the layout keeps
        // one code path.
        BindText(
            text = state.title,
            style = TextStyle3(
                visible = !StringBridge.isBlankText(state.title),
                fontSize = "20",
                fontWeight = FontWeight.Bold,
                textColor = "global_color_black_100"
            )
        )
        MessageText(state)
    }
}

@Composable
private fun MessageText(state: RootOverlayDialogState) {
    // The rich path is taken whenever any action exists, even if none of its keys occur in the
    // message. In that case splitMessage yields the whole message as one part, and it renders with
    // no links.
    if (state.clickableTextActions.isNotEmpty()) {
        RichMessageText(
            messageParts = splitMessage(state),
            clickableTexts = state.clickableTextActions
        )
    } else {
        BindText(
            text = state.message,
            style = TextStyle3(
                visible = !StringBridge.isBlankText(state.message),
                fontSize = "16",
                textColor = "global_color_black_80"
            )
        )
    }
}

@Composable
private fun ButtonGroup(state: RootOverlayDialogState) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            visible = !StringBridge.isEmptyText(state.cancelText) || !StringBridge.isEmptyText(state.confirmText),
            gap = "8",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        // The column puts the cancel button above the confirm button. Each button is left out when
        // its text is blank.
        if (!StringBridge.isBlankText(state.cancelText)) {
            GlobalButtonLarge(
                text = state.cancelText,
                backgroundColor = "global_grey_80",
                textColor = "global_color_black_100",
                onClick = {
                    val callback = state.onCancel
                    DialogFacade.dismiss()
                    callback?.invoke()
                }
            )
        }
        if (!StringBridge.isBlankText(state.confirmText)) {
            GlobalButtonLarge(
                text = state.confirmText,
                backgroundColor = "global_link_blue",
                textColor = "global_color_white_100",
                onClick = {
                    val callback = state.onConfirm
                    DialogFacade.dismiss()
                    callback?.invoke()
                }
            )
        }
    }
}

@Composable
private fun RichMessageText(
    messageParts: List<String>,
    clickableTexts: Map<String, suspend () -> Unit>,
) {
    val linkColor = rememberColor("global_link_blue")
    val textColor = rememberColor("global_color_black_80")
    val coroutineScope = rememberCoroutineScope()
    // Filled by onTextLayout. Until the first layout it is null, and taps are ignored.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // Rebuilt only when the parts, the action map or the link colour change. Otherwise the same
    // AnnotatedString is kept, which also keeps the pointerInput key stable.
    val annotatedText = remember(messageParts, clickableTexts, linkColor) {
        val linkStyle = SpanStyle(
            color = linkColor,
            textDecoration = TextDecoration.Underline
        )
        buildAnnotatedString {
            messageParts.forEach { part ->
                val start = length
                append(part)
                val end = length

                // Only a part that equals an action key gets the link style and annotation. Plain
                // segments from splitMessage never hold a key, because any key inside them would
                // have been matched first.
                if (part in clickableTexts.keys) {
                    addStyle(linkStyle, start, end)
                    // The annotation payload is the link text itself, which is later used as the
                    // key into clickableTexts.
                    addStringAnnotation(
                        tag = RICH_MESSAGE_TAG,
                        annotation = part,
                        start = start,
                        end = end
                    )
                }
            }
        }
    }

    BasicText(
        text = annotatedText,
        modifier = Modifier.fillMaxWidth().pointerInput(annotatedText) {
            detectTapGestures(onTap = { offset ->
                layoutResult?.let { layout ->
                    val position = layout.getOffsetForPosition(offset)
                    annotatedText.getStringAnnotations(
                        tag = RICH_MESSAGE_TAG,
                        start = position,
                        end = position
                    ).firstOrNull()?.let { annotation ->
                        clickableTexts[annotation.item]?.also { callback ->
                            // Tapping a link first closes the dialog, then runs its action in the
                            // same coroutine, which is not cancelled with this composition, so the
                            // action keeps running even after the dialog is gone.
                            coroutineScope.launch(NonCancellable) {
                                DialogFacade.dismiss()
                                callback.invoke()
                            }
                        }
                    }
                }
            })
        },
        style = TextStyle(
            color = textColor,
            fontSize = SizeParser.parseSp("16")
        ),
        onTextLayout = { layoutResult = it }
    )
}

// Splits the message into plain parts and the clickable texts found in it, in order
private fun splitMessage(state: RootOverlayDialogState): List<String> {
    val message = state.message
    // Empty keys are dropped because indexOf("") matches at every cursor, which would add empty
    // parts forever without moving the cursor.
    val clickableTexts = state.clickableTextActions.keys.filter { it.isNotEmpty() }
    if (clickableTexts.isEmpty() || message.isEmpty()) return listOf(message)

    val result = mutableListOf<String>()
    var cursor = 0
    while (cursor < message.length) {
        // Picks the earliest occurrence of any key at or after the cursor. If two keys start at
        // the same index, minByOrNull keeps the first one in key order. Example: "Read Terms and
        // Privacy" with keys Terms and Privacy gives "Read ", "Terms" (cursor 10), then " and ",
        // "Privacy" (cursor 22, the length), and the loop ends.
        val nextMatch = clickableTexts
            .mapNotNull { candidate ->
                val index = message.indexOf(candidate, startIndex = cursor)
                if (index >= 0) index to candidate else null
            }
            .minByOrNull { it.first }

        // No key occurs in the rest of the message, so the tail is added as one plain part.
        if (nextMatch == null) {
            result += message.substring(cursor)
            break
        }

        val (matchIndex, matchText) = nextMatch
        // Adjacent matches, or a match at the cursor, add no empty plain part between them.
        if (matchIndex > cursor) {
            result += message.substring(cursor, matchIndex)
        }
        result += matchText
        // Jumping past the whole match means text already used by one link is never matched again
        // by an overlapping key.
        cursor = matchIndex + matchText.length
    }
    return result
}

/**
 * The same tag is used to add annotations and to look them up on tap, so the two must stay equal.
 */
private const val RICH_MESSAGE_TAG = "rich_message"
