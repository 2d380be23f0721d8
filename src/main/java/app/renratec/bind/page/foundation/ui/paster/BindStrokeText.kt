/*
 * Renders outlined text by drawing through a native Android view hosted in Compose. The public
 * entry returns early for a hidden style. Otherwise it builds two string keys, a fill paint, a
 * stroke paint and a modifier that reports size, then passes all of them to the native view on
 * every update. Each paint is remembered against the keys and its resolved color, so it is rebuilt
 * only when one of those inputs changes. Both paints derive text size and typeface in the same
 * way, so the outline lines up with the fill.
 */
package app.renratec.bind.page.foundation.ui.paster

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import util2.bindCommonModifier
import util2.SizeParser
import util2.rememberColor
import app.ui.event.LayoutSizeEvent
import ui.style.FontStyle
import ui.style.FontWeight
import app.widget.ModifiedFrame
import app.bind.BindSize
import ui.style.TextStyle2
import app.bridge2.LayoutBridge

@Composable
fun BindStrokeText(
    text: String = "",
    style: TextStyle2 = TextStyle2(),
    event: LayoutSizeEvent = LayoutSizeEvent(),
    frame: ModifiedFrame = ModifiedFrame()
) {
    // A hidden style creates no view and reports no size.
    if (!style.isVisible) return
    Body(text, style, event, frame)
}

@Composable
private fun Body(
    text: String,
    style: TextStyle2,
    event: LayoutSizeEvent,
    frame: ModifiedFrame
) {
    // Both keys go to the native view with the paints; the text key holds only layout inputs,
    // while the style key adds alignment and colors.
    val textKey = buildTextKey(text, style)
    val styleKey = buildStyleKey(text, style)
    val context = LocalContext.current
    val fillPaint = buildFillPaint(context, style, styleKey)
    val strokePaint = buildStrokePaint(context, style, textKey, styleKey)
    val layoutModifier = buildLayout(style, event, frame)

    AndroidView(
        factory = BindStrokeTextNativeViewFactory,
        modifier = layoutModifier,
        update = {
            it.setContent(text, style.textAlign, fillPaint, strokePaint, textKey, styleKey)
        }
    )
}

@Composable
private fun buildLayout(
    style: TextStyle2,
    event: LayoutSizeEvent,
    frame: ModifiedFrame
): Modifier {
    val base = Modifier.bindCommonModifier(style, event, frame)
    // The size listener is attached only when a callback exists; otherwise the common modifier is
    // returned unchanged.
    return if (event.onSizeChange == null || !style.isVisible) base else base.onSizeChanged {
        notifyMeasuredSize(event, it.width, it.height)
    }
}

// Reports the measured pixel size, converted, to the event's size listener.
private fun notifyMeasuredSize(event: LayoutSizeEvent, width: Int, height: Int) {
    // Each pixel dimension is converted separately with LayoutBridge.pxToDp and sent in string
    // form.
    event.onSizeChange?.invoke(
        BindSize(
            LayoutBridge.pxToDp(width).toString(),
            LayoutBridge.pxToDp(height).toString()
        )
    )
}

// Key of everything that affects text layout; used to invalidate cached paints.
private fun buildTextKey(text: String, style: TextStyle2): String {
    // Null fields become empty strings, so a null width and an empty width produce the same key.
    return listOf(
        text,
        style.width.orEmpty(),
        style.height.orEmpty(),
        style.maxWidth.orEmpty(),
        style.maxHeight.orEmpty(),
        style.minWidth.orEmpty(),
        style.minHeight.orEmpty(),
        style.fontSize,
        style.fontWeight.name,
        style.fontStyle.name,
        style.fontFamily.orEmpty(),
        style.strokeWidth
    ).joinToString("|")
}

// Text key extended with alignment and colors.
private fun buildStyleKey(text: String, style: TextStyle2): String {
    // The style key starts with the full text key, so any change to the text key also changes this
    // key.
    return listOf(
        buildTextKey(text, style),
        style.textAlign.name,
        style.textColor.orEmpty(),
        style.strokeColor.orEmpty()
    ).joinToString("|")
}

@Composable
private fun buildFillPaint(
    context: Context,
    style: TextStyle2,
    key: String
): TextPaint {
    // With no text color the fill falls back to opaque black.
    val textColor = style.textColor?.let { rememberColor(it) } ?: Color.Unspecified
    return remember(context, key, textColor) {
        TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.FILL
            color = if (textColor == Color.Unspecified) {
                android.graphics.Color.BLACK
            } else {
                textColor.toArgb()
            }
            // fontSize is read as sp; if it cannot be parsed the text size becomes 0.
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                SizeParser.parseFloatOrNull(style.fontSize) ?: 0f,
                context.resources.displayMetrics
            )
            typeface = context.resolveTypeface(style)
        }
    }
}

@Composable
private fun buildStrokePaint(
    context: Context,
    style: TextStyle2,
    textKey: String,
    styleKey: String
): TextPaint {
    val strokeColor = style.strokeColor?.let { rememberColor(it) } ?: Color.Unspecified
    // The remember call is keyed on both keys, so a change to color or alignment alone also
    // rebuilds the stroke paint.
    return remember(context, textKey, styleKey, strokeColor) {
        TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
            // With no stroke color the outline is transparent, so only the fill shows.
            color = if (strokeColor == Color.Unspecified) android.graphics.Color.TRANSPARENT else strokeColor.toArgb()
            // strokeWidth is read as dp and converted to pixels; if it cannot be parsed the width
            // becomes 0.
            strokeWidth = dpToPx(context, style.strokeWidth)
            // Round joins keep the outline from forming sharp points where glyph edges meet.
            strokeJoin = Paint.Join.ROUND
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                SizeParser.parseFloatOrNull(style.fontSize) ?: 0f,
                context.resources.displayMetrics
            )
            typeface = context.resolveTypeface(style)
        }
    }
}

private fun Context.resolveTypeface(style: TextStyle2): Typeface {
    val typefaceStyle = style.typefaceStyle()
    return style.fontFamily
        ?.let { family ->
            val resId = resources.getIdentifier(family, "font", packageName)
            if (resId == 0) null else ResourcesCompat.getFont(this, resId)
        }
        ?.let { Typeface.create(it, typefaceStyle) }
        ?: Typeface.defaultFromStyle(typefaceStyle)
}

private fun TextStyle2.typefaceStyle(): Int {
    // Only FontWeight.Bold counts as bold; every other weight draws as normal.
    val isBold = fontWeight == FontWeight.Bold
    val isItalic = fontStyle == FontStyle.Italic
    return when {
        isBold && isItalic -> Typeface.BOLD_ITALIC
        isBold -> Typeface.BOLD
        isItalic -> Typeface.ITALIC
        else -> Typeface.NORMAL
    }
}

private fun dpToPx(context: Context, strokeWidth: String): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        SizeParser.parseFloatOrNull(strokeWidth) ?: 0f,
        context.resources.displayMetrics
    )
}
