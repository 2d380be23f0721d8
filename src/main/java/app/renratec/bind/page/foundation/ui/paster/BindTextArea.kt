/*
 * Draws a multi-line text input whose text comes from the caller. Each edit is cut to the style's
 * max length and passed to the event's onChange in a coroutine; the field shows new text only when
 * the caller passes it back in. Body works out the placeholder, clear-button and fill-height flags
 * from the current text and style on every recomposition. A one-time auto-focus can request focus
 * and open the keyboard after a delay, and a clear icon pinned to the top end sends an empty
 * string to onChange.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import util2.SizeParser
import util2.bindCommonModifier
import util2.rememberColor
import util2.rememberFontId
import app.ui.event.ClickResultEvent
import app.ui.event.BindUITextAreaEvent
import app.widget.AutoFocusItem
import app.widget.ModifiedRow
import kotlinx.coroutines.launch
import ui.style.ImageStyle
import ui.style.TextInputStyle
import ui.style.TextStyle3
import app.bridge2.DelayedRunBridge

@Composable
fun BindTextArea(
    text : String = "",
    placeholder : String = "",
    style : TextInputStyle = TextInputStyle(),
    event: BindUITextAreaEvent = BindUITextAreaEvent(),
    item: AutoFocusItem = AutoFocusItem()
) {
    Body(text, placeholder, style, event, item)
}

@Composable
private fun Body(
    text: String,
    placeholder: String,
    style: TextInputStyle,
    event: BindUITextAreaEvent,
    item: AutoFocusItem
) {
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Kept across recompositions and set before the delayed run is scheduled, so even if the
    // effect is launched again, focus is requested at most once for as long as the composable
    // stays on screen.
    var hasFocused by remember { mutableStateOf(false) }
    // The placeholder appears only while the text is empty, and only if there is placeholder text
    // to show.
    val showPlaceholder = text.isEmpty() && placeholder.isNotEmpty()
    val showClear = style.isShowClearButton && text.isNotEmpty()
    val hasBoundedSize = hasLimitedWidth(style)

    // Keyed on the flag, so the effect runs again only when autoFocusOnFirstAppear changes, not on
    // every recomposition.
    LaunchedEffect(item.autoFocusOnFirstAppear) {
        if (item.autoFocusOnFirstAppear && !hasFocused) {
            hasFocused = true
            DelayedRunBridge.runDelayed(item.autoFocusDelayMs) {
                focusRequester.requestFocus()
                // The keyboard controller can be null when no software keyboard is available, so
                // the show call is skipped in that case.
                keyboardController?.show()
            }
        }
    }

    Box(modifier = Modifier.bindCommonModifier(style, event, item)) {
        // Every edit goes through handleValueChange before onChange, and focus changes are
        // reported through onFocusChange; both calls are launched in the remembered scope.
        BasicTextField(
            value = text,
            onValueChange = { val value = handleValueChange(it, style.maxLength)
                scope.launch{ event.onChange(value)} },
            modifier = Modifier
                .fillMaxWidth()
                .then(if (hasBoundedSize) Modifier.fillMaxHeight() else Modifier)
                .focusRequester(focusRequester)
                .onFocusChanged { scope.launch { event.onFocusChange(it.isFocused) } },
            textStyle = buildInputTextStyle(style),
            keyboardOptions = KeyboardOptions(keyboardType = composeKeyboardType(style.keyboardType)),
            singleLine = false,
            maxLines = Int.MAX_VALUE,
            cursorBrush = SolidColor(rememberColor("global_link_blue")),
            decorationBox = { innerTextField ->
                // Leave room at the end for the clear button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (hasBoundedSize) Modifier.fillMaxHeight() else Modifier)
                        .padding(end = if (showClear) 28.dp else 0.dp)
                ) {
                    // The placeholder is drawn first in the same Box as the input, so the two
                    // overlap with the input on top. Its font family falls back to the text font
                    // family when no placeholder family is set.
                    if (showPlaceholder) {
                        BindText(
                            text = placeholder,
                            style = TextStyle3(
                                textColor = style.placeholderColor,
                                fontSize = style.placeholderFontSize,
                                fontWeight = style.placeholderFontWeight,
                                fontFamily = style.placeholderFontFamily ?: style.textFontFamily
                            )
                        )
                    }
                    innerTextField()
                }
            }
        )
        // Tapping the icon calls onChange with an empty string directly, without going through
        // handleValueChange.
        if (showClear) {
            BindImage(
                path = "global_icon_clear",
                style = ImageStyle("20", "20"),
                event = ClickResultEvent({ event.onChange("") }),
                modifier = ModifiedRow(Modifier.align(Alignment.TopEnd).padding(top = 8.dp))
            )
        }
    }
}

@Composable
private fun buildInputTextStyle(style: TextInputStyle) : TextStyle {
    val fontSize = SizeParser.parseSp(style.textFontSize)
    // With no textFontFamily the default family is used; otherwise the named font resource is
    // looked up and wrapped in a single-font family.
    val fontFamily = style.textFontFamily?.let { FontFamily(Font(rememberFontId(it))) } ?: FontFamily.Default
    val color = rememberColor(style.textColor)
    return TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = style.textFontWeight.value,
        fontFamily = fontFamily,
        textAlign = TextAlign.Start,
        lineHeight = SizeParser.parseSp(style.textFontSize)
    )
}

private fun handleValueChange(input: String, maxLength: Int?) : String {
    // A null, zero or negative maxLength means no limit. For example, maxLength 5 with input
    // "abcdefg" returns "abcde".
    if (maxLength != null && maxLength > 0 && input.length > maxLength) {
        return input.substring(0, maxLength)
    }
    return input
}

// A numeric height means the field has a fixed size to fill
private fun hasLimitedWidth(style: TextInputStyle) : Boolean {
    // With no height set, the field does not stretch to fill the height.
    val h = style.height ?: return false
    if (h == "fill-container") return false
    // For example, "120" parses and gives true, while "wrap" gives false.
    return h.toFloatOrNull() != null
}
