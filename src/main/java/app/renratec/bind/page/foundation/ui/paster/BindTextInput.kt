/*
 * A single-line text input that keeps its own TextFieldValue and syncs it from the outer value.
 * Each edit strips newlines, and any newline triggers submit. The text is then cut to the style's
 * maximum length and reported through the event callbacks, launched on a remembered coroutine
 * scope. Focus changes and IME Done or Send also go to the event, and the field can focus itself
 * once after a delay. Helpers map the style to alignment, text style and keyboard type, and keep
 * selections inside the text.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.bridge2.DelayedRunBridge
import app.ui.event.ClickResultEvent
import app.ui.event.TextInputEvent
import app.widget.ModifiedRow
import app.widget.TextFieldItem
import kotlinx.coroutines.launch
import util2.SizeParser
import util2.bindCommonModifier
import util2.rememberColor
import util2.rememberFontId
import ui.style.KeyboardType
import ui.style.TextStyle3
import ui.style.CenteredTextInputStyle
import ui.style.ImageStyle

@Composable
fun BindTextInput(
    value: String = "",
    placeholder: String = "",
    style: CenteredTextInputStyle = CenteredTextInputStyle(),
    event: TextInputEvent = TextInputEvent(),
    item: TextFieldItem = TextFieldItem(),
) {
    // The public entry point fills in defaults and hands every argument unchanged to Body.
    Body(
        value = value,
        placeholder = placeholder,
        style = style,
        event = event,
        item = item,
    )
}

@Composable
private fun Body(
    value: String,
    placeholder: String,
    style: CenteredTextInputStyle,
    event: TextInputEvent,
    item: TextFieldItem,
) {
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    var autoFocusRequested by remember { mutableStateOf(false) }
    // The initial cursor sits at the end of the value, so "abc" starts with the selection at 3..3.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, coerceSelection(value, TextRange(value.length)))) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // This flag also reserves 28dp of end padding in the decoration box, so typed text never runs
    // under the clear icon.
    val showClearButton = style.isShowClearButton && textFieldValue.text.isNotEmpty()

    LaunchedEffect(item.autoFocusOnFirstAppear) {
        // When auto-focus is off, or the field is disabled (enabled follows focusOnClick), the
        // marker is reset so that turning the flag back on can request focus again.
        if (!item.autoFocusOnFirstAppear || !item.focusOnClick) {
            autoFocusRequested = false
            return@LaunchedEffect
        }
        // This limits auto-focus to one request per composition while the flag stays on.
        if (autoFocusRequested) {
            return@LaunchedEffect
        }
        autoFocusRequested = true
        // Focus and the keyboard are requested after item.autoFocusDelayMs. If no software
        // keyboard controller is present, only focus is requested.
        DelayedRunBridge.runDelayed(delayMs = item.autoFocusDelayMs) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // Keep the field in sync when the value changes from outside.
    LaunchedEffect(value) {
        // When the outer value already matches, the effect returns early so the user's current
        // selection is kept.
        if (textFieldValue.text == value) {
            return@LaunchedEffect
        }
        // The old selection is clamped to the new text, so a cursor at 5 becomes 2 when the value
        // changes to "ab".
        textFieldValue = TextFieldValue(value, coerceSelection(value, textFieldValue.selection))
    }

    Box(
        modifier = Modifier.bindCommonModifier(style, event, item),
        contentAlignment = contentAlignmentFor(style),
    ) {
        // The field is enabled only when item.focusOnClick is true, which also gates auto-focus
        // above.
        BasicTextField(
            value = textFieldValue,
            onValueChange = { n ->
                val hasNewline = "\n" in n.text
                if (hasNewline) {
                    // A newline, from pasting or a multiline IME, counts as a submit instead of
                    // being inserted into the text.
                    scope.launch { event.onSubmit() }
                }
                val singleLineValue = if (hasNewline) {
                    n.copy(text = n.text.replace("\n", ""))
                } else {
                    n
                }
                val limitedValue = limitInputLength(singleLineValue, style.maxInputLength)
                textFieldValue = limitedValue
                if (limitedValue.text != value) {
                    // onChange fires only when the cleaned text differs from the outer value, so
                    // selection-only moves do not emit it.
                    scope.launch { event.onChange(limitedValue.text) }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    scope.launch { event.onFocusChange(focusState.isFocused) }
                },
            enabled = item.focusOnClick,
            textStyle = buildInputTextStyle(style),
            keyboardOptions = KeyboardOptions(
                keyboardType = composeKeyboardType(style.keyboardType),
                imeAction = item.imeAction,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    scope.launch { event.onSubmit() }
                },
                onSend = {
                    scope.launch { event.onSubmit() }
                },
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(rememberColor("global_link_blue")),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = if (showClearButton) 28.dp else 0.dp),
                    contentAlignment = contentAlignmentFor(style),
                ) {
                    // The placeholder is drawn under the inner field while the text is empty. Its
                    // font family falls back to the text font family when none is given.
                    if (textFieldValue.text.isEmpty() && placeholder.isNotEmpty()) {
                        BindText(
                            placeholder,
                            style = TextStyle3(
                                fontSize = style.placeholderFontSize,
                                fontWeight = style.placeholderFontWeight,
                                fontFamily = style.placeholderFontFamily ?: style.textFontFamily,
                                textColor = style.placeholderColor,
                            ),
                        )
                    }
                    innerTextField()
                }
            },
        )
        if (showClearButton) {
            BindImage(
                "global_icon_clear",
                style = ImageStyle("20", "20"),
                event = ClickResultEvent({
                    // The local state and cursor are cleared at once, and "" is reported directly.
                    // The value-sync effect then finds matching text when the parent passes ""
                    // back.
                    textFieldValue = TextFieldValue("", TextRange(0))
                    event.onChange("")
                }),
                modifier = ModifiedRow(Modifier.align(Alignment.CenterEnd)),
            )
        }
    }
}

/**
 * The same alignment is used for the outer box and the decoration box, so placeholder and text
 * line up.
 */
private fun contentAlignmentFor(style: CenteredTextInputStyle): Alignment =
    if (style.isCenterTextAndCaret) Alignment.Center else Alignment.CenterStart

@Composable
private fun buildInputTextStyle(style: CenteredTextInputStyle): TextStyle {
    // The line height is set to the parsed font size as well, which keeps the single line as tall
    // as the font.
    val fontSize = SizeParser.parseSp(style.textFontSize)
    val fontWeight = style.textFontWeight.value
    val color = rememberColor(style.textColor)
    val textAlign = if (style.isCenterTextAndCaret) TextAlign.Center else TextAlign.Start
    // A named font is resolved through rememberFontId. Otherwise the platform default family is
    // used.
    val fontFamily = style.textFontFamily?.let { FontFamily(Font(rememberFontId(it))) } ?: FontFamily.Default
    return TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        lineHeight = SizeParser.parseSp(style.textFontSize),
    )
}

/**
 * The when is exhaustive, so adding a KeyboardType case requires a branch here.
 */
internal fun composeKeyboardType(type: KeyboardType): androidx.compose.ui.text.input.KeyboardType =
    when (type) {
        KeyboardType.Default -> androidx.compose.ui.text.input.KeyboardType.Text
        KeyboardType.PhoneNumber -> androidx.compose.ui.text.input.KeyboardType.Phone
    }

/**
 * Each end is clamped on its own, so for text of length 3 a selection of 2..7 becomes 2..3.
 */
private fun coerceSelection(text: String, currentSelection: TextRange): TextRange =
    TextRange(
        currentSelection.start.coerceIn(0, text.length),
        currentSelection.end.coerceIn(0, text.length),
    )

/**
 * A null limit means no truncation. With limit 4, "hello" with the cursor at 5 becomes "hell" with
 * the cursor at 4.
 */
private fun limitInputLength(nextValue: TextFieldValue, maxInputLength: Int?): TextFieldValue {
    val limit = maxInputLength ?: Int.MAX_VALUE
    val text = if (nextValue.text.length > limit) {
        nextValue.text.substring(0, limit)
    } else {
        nextValue.text
    }
    val selection = coerceSelection(text, nextValue.selection)
    // The same instance is returned when nothing changed, which keeps any composition range from
    // the IME.
    if (text == nextValue.text && selection == nextValue.selection) {
        return nextValue
    }
    return TextFieldValue(text, selection)
}
