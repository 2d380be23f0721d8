/*
 * Renders text through a Material3 Text from a TextStyle3 description, or renders nothing when the
 * style is not visible. The body maps the style's color, font file, size, weight, alignment,
 * decoration, line limit and ellipsis flag onto Text arguments. A modifier from bindModifier
 * applies the style and layer and takes the click callbacks wrapped in a LongPressSizeEvent, and
 * an optional listener reports the laid-out size as dp strings. buildTextStyle picks how line
 * height is handled, and every branch turns off font padding.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import app.bridge2.LayoutBridge
import app.ui.event.ClickSizeEvent2
import app.widget.ModifiedLayer
import app.bind.BindSize
import util2.bindModifier
import app.ui.event.LongPressSizeEvent
import util2.SizeParser
import util2.rememberColor
import util2.rememberFontId
import ui.style.TextStyle3

@Composable
fun BindText(
    text: String = "",
    style: TextStyle3 = TextStyle3(),
    event: ClickSizeEvent2 = ClickSizeEvent2(),
    layer: ModifiedLayer = ModifiedLayer()
) {
    // An invisible style composes no Text, so the element takes no space.
    if (!style.isVisible) return
    Body(text, style, event, layer)
}

@Composable
private fun Body(
    text: String,
    style: TextStyle3,
    event: ClickSizeEvent2,
    layer: ModifiedLayer
) {
    val textStyle = style.buildTextStyle()
    
    val color = buildColor(style)
    val fontFamily = buildFontFamily(style)
    
    Text(
        text = text,
        modifier = Modifier.bindTextModifier(style, event, layer),
        color = color,
        fontSize = SizeParser.parseSp(style.fontSize),
        fontStyle = style.fontStyle.value,
        fontWeight = style.fontWeight.value,
        fontFamily = fontFamily,
        textAlign = style.textAlign?.value,
        overflow = if (style.showEllipsis) TextOverflow.Ellipsis else TextOverflow.Clip,
        maxLines = style.lineLimit ?: Int.MAX_VALUE,
        style = textStyle,
        textDecoration = style.textDecoration?.value
    )
}

@Composable
private fun Modifier.bindTextModifier(
    style: TextStyle3,
    event: ClickSizeEvent2,
    layer: ModifiedLayer
): Modifier {
    // Only onClick and onClickFeedback go to bindModifier; onSizeChange is handled separately
    // below.
    return bindModifier(style, layer, LongPressSizeEvent(onClick = event.onClick, onClickFeedback = event.onClickFeedback))
        .then(
            if (event.onSizeChange != null && style.isVisible) {
                // Fires after layout with the size in pixels; both sides go through
                // LayoutBridge.pxToDp and are passed on as strings.
                Modifier.onSizeChanged { size: IntSize ->
                    event.onSizeChange!!.invoke(
                        BindSize(
                            LayoutBridge.pxToDp(size.width).toString(),
                            LayoutBridge.pxToDp(size.height).toString()
                        )
                    )
                }
            } else {
                Modifier
            }
        )
}

@Composable
private fun buildColor(style: TextStyle3): Color {
    return if (style.textColor != null) {
        rememberColor(style.textColor)
    } else {
        // Unspecified lets Text take its color from the style or the surrounding content color.
        Color.Unspecified
    }
}

@Composable
private fun buildFontFamily(style: TextStyle3): FontFamily {
    return if (style.fontFamily != null) {
        // Wraps the single resolved font resource in a family of its own.
        Font(rememberFontId(style.fontFamily)).toFontFamily()
    } else {
        FontFamily.Default
    }
}

private fun TextStyle3.buildTextStyle(): TextStyle {
    return when {
        // For one-line text a missing lineHeight falls back to fontSize, so the line box is one
        // font size tall with glyphs centered and no trimming.
        lineLimit == 1 -> {
            TextStyle(
                lineHeight = SizeParser.parseSp(lineHeight ?: fontSize),
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None
                )
            )
        }
        lineHeight != null -> {
            TextStyle(
                lineHeight = SizeParser.parseSp(lineHeight),
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None
                )
            )
        }
        else -> {
            // Without a line limit of 1 or a lineHeight, the default line height is kept and only
            // font padding is removed.
            TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
        }
    }
}
