package roundview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Rounds a view's corners (or makes it a circle): after the view has drawn its content, [drawMask] clears
 * everything outside the rounded shape. The view is drawn into its own layer so that only its pixels are cleared.
 *
 * [styleable] is the view's declare-styleable; [cornerRadiusIndex] and [roundAsCircleIndex] are the indexes of
 * its corner-radius (dimension) and round-as-circle (boolean) attributes.
 */
class RoundViewHelper(
    private val view: View,
    context: Context,
    attrs: AttributeSet?,
    styleable: IntArray,
    cornerRadiusIndex: Int,
    roundAsCircleIndex: Int,
) {
    private var cornerRadius = 0f
    private var roundAsCircle = false
    private val bounds = RectF()
    private val maskPath = Path().apply { fillType = Path.FillType.INVERSE_WINDING }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /** Width and colour of the outline drawn by [drawStroke]; 0 draws none. */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 0f }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, styleable)
        try {
            cornerRadius = typedArray.getDimension(cornerRadiusIndex, 0f)
            roundAsCircle = typedArray.getBoolean(roundAsCircleIndex, false)
        } finally {
            typedArray.recycle()
        }
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.setWillNotDraw(false)
    }

    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        bounds.set(0f, 0f, (right - left).toFloat(), (bottom - top).toFloat())
        updatePath()
    }

    fun drawMask(canvas: Canvas?) {
        if (canvas == null || (cornerRadius <= 0f && !roundAsCircle)) return
        canvas.drawPath(maskPath, maskPaint)
    }

    fun drawStroke(canvas: Canvas?) {
        if (canvas == null || strokePaint.strokeWidth <= 0f) return
        val outline = Path(maskPath).apply { fillType = Path.FillType.WINDING }
        canvas.drawPath(outline, strokePaint)
    }

    fun setRoundAsCircle(roundAsCircle: Boolean) {
        this.roundAsCircle = roundAsCircle
        updatePath()
        view.invalidate()
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
        updatePath()
        view.invalidate()
    }

    private fun updatePath() {
        maskPath.reset()
        if (roundAsCircle) {
            maskPath.addCircle(bounds.centerX(), bounds.centerY(), minOf(bounds.width(), bounds.height()) / 2f, Path.Direction.CW)
        } else {
            maskPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        }
    }
}
