/*
 * Draws one line of text with an optional outline: a stroke pass goes down first and the fill pass
 * is drawn over it at the same position. setContent copies the given paints, measures the text,
 * works out a stroke margin and compares two caller-supplied keys, asking for a new layout when
 * layoutKey changes and only a redraw when drawKey changes. onMeasure asks for the text size plus
 * the margin on every side, and onDraw places the text within whatever size the parent finally
 * gave.
 */
package app.renratec.bind.page.foundation.ui.paster

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import kotlin.math.ceil
import kotlin.math.max
import ui.style.TextAlign

internal class BindStrokeTextNativeView(context: Context) : View(context) {
    private var text: String = ""
    private var textAlign: TextAlign = TextAlign.Left
    private var fillPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var strokePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    private var textDescent: Float = 0f
    /**
     * Whole pixels kept free on each side for the half of the stroke that reaches outside the
     * glyph outlines.
     */
    private var strokeOffset: Int = 0
    private var layoutKey: String = ""
    private var drawKey: String = ""

    fun setContent(
        text: String,
        textAlign: TextAlign,
        fillPaint: TextPaint,
        strokePaint: TextPaint,
        layoutKey: String,
        drawKey: String
    ) {
        // Both checks must run before the new keys are stored below, or they would compare each
        // new key with itself.
        val shouldRequestLayout = this.layoutKey != layoutKey
        val shouldInvalidate = this.drawKey != drawKey
        this.text = text
        this.textAlign = textAlign
        // Copies are kept, so the caller's later edits to its paints do not reach this view, and
        // textAlign set in onDraw stays off the caller's objects.
        this.fillPaint = TextPaint(fillPaint)
        this.strokePaint = TextPaint(strokePaint)
        strokeOffset = computeStrokeOffset(strokePaint.strokeWidth)
        measureText(text, this.fillPaint)
        this.layoutKey = layoutKey
        this.drawKey = drawKey
        if (shouldRequestLayout) {
            requestLayout()
        }
        if (shouldInvalidate || shouldRequestLayout) {
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = desiredWidth()
        val desiredHeight = desiredHeight()
        // resolveSize keeps the desired size when unconstrained, caps it at an AT_MOST limit and
        // uses an EXACTLY size as given.
        setMeasuredDimension(
            View.resolveSize(desiredWidth, widthMeasureSpec),
            View.resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (text.isEmpty()) return
        val textX = computeTextX(width.toFloat())
        val textY = computeTextY(height.toFloat())
        // The outline is skipped when it has no width or its color int is 0; drawing it first lets
        // the fill cover the inner half of the stroke.
        if (strokePaint.strokeWidth > 0f && strokePaint.color != 0) {
            strokePaint.textAlign = paintAlign()
            canvas.drawText(text, textX, textY, strokePaint)
        }
        fillPaint.textAlign = paintAlign()
        canvas.drawText(text, textX, textY, fillPaint)
    }

    private fun desiredWidth(): Int {
        // For example textWidth 100.3 with strokeWidth 3 gives offset 2 and ceil(104.3) = 105; the
        // minimum of 1 keeps empty text from measuring as zero.
        return ceil(textWidth + strokeOffset * 2).toInt().coerceAtLeast(1)
    }

    private fun desiredHeight(): Int {
        return ceil(textHeight + strokeOffset * 2).toInt().coerceAtLeast(1)
    }

    private fun computeStrokeOffset(strokeWidth: Float): Int {
        // Rounding up means a 3 px stroke reserves 2 px per side.
        if (strokeWidth <= 0f) return 0
        return ceil(strokeWidth / 2f).toInt()
    }

    private fun computeTextX(viewWidth: Float): Float {
        return when (textAlign) {
            // Start uses the same position as Left whatever the layout direction.
            TextAlign.Left, TextAlign.Start -> strokeOffset.toFloat()
            TextAlign.Center -> viewWidth / 2f
            TextAlign.Right -> viewWidth - strokeOffset.toFloat()
        }
    }

    private fun computeTextY(viewHeight: Float): Float {
        // The baseline sits so the lowest ink ends strokeOffset above the bottom edge; height 40,
        // offset 2 and descent 8 give y = 30.
        return viewHeight - strokeOffset.toFloat() - textDescent
    }

    private fun paintAlign(): Paint.Align {
        return when (textAlign) {
            TextAlign.Left, TextAlign.Start -> Paint.Align.LEFT
            TextAlign.Center -> Paint.Align.CENTER
            TextAlign.Right -> Paint.Align.RIGHT
        }
    }

    private fun measureText(text: String, paint: TextPaint) {
        val measuredWidth = paint.measureText(text)
        val bounds = Rect()
        if (text.isNotEmpty()) {
            paint.getTextBounds(text, 0, text.length, bounds)
        }
        val fontMetrics = paint.fontMetrics
        val metricHeight = fontMetrics.descent - fontMetrics.ascent
        // Non-empty bounds give the tight ink height, at least 1; empty bounds, as for empty text,
        // fall back to the font's ascent-to-descent height.
        val measuredHeight = if (!bounds.isEmpty) max(bounds.height().toFloat(), 1f) else metricHeight
        // bounds.bottom is how far the ink reaches below the baseline, clamped so it never moves
        // the baseline down.
        val measuredDescent = if (!bounds.isEmpty) max(bounds.bottom.toFloat(), 0f) else max(fontMetrics.descent, 0f)
        textWidth = measuredWidth
        textHeight = measuredHeight
        textDescent = measuredDescent
    }
}
