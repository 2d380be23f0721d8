/*
 * Round usage gauge: a full background ring with an arc on top whose sweep is progress out of max,
 * starting at the top and running clockwise. onMeasure forces a square and sets the bounds onDraw
 * paints into, so drawing relies on a prior measure pass. progress is set at once by setProgress
 * or animated by setProgressSmooth, whose animator calls back into setProgress on each frame.
 */
package app.renratec.bind.module.cloud.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import app.renratec.bind.R
import s6.dp

/**
 * @Description 云空间使用量进度条
 */
class CloudUsageCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0
    private var max = 0

    private val progressBounds = RectF()

    private var foregroundColor = 0
    private var foregroundStrokeWidth = 0
    private var backgroundColor = 0
    private var backgroundStrokeWidth = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CloudUsageCircleProgressBar)
        progress = ta.getInt(5, 0)
        max = ta.getInt(4, 100)
        foregroundColor = ta.getColor(2, Color.parseColor("#5EAAFF"))
        // In the layout editor preview, isInEditMode is true and the plain pixel values 5 and 3
        // replace the 3.dp and 1.dp defaults.
        foregroundStrokeWidth = ta.getDimensionPixelSize(
            3,
            if (!isInEditMode) 3.dp else 5
        )
        backgroundColor = ta.getColor(0, Color.parseColor("#DDDDDD"))
        backgroundStrokeWidth = ta.getDimensionPixelSize(
            1,
            if (!isInEditMode) 1.dp else 3
        )
        ta.recycle()
        foregroundPaint.color = foregroundColor
        foregroundPaint.style = Paint.Style.STROKE
        foregroundPaint.strokeCap = Paint.Cap.ROUND
        foregroundPaint.strokeWidth = foregroundStrokeWidth.toFloat()
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = backgroundStrokeWidth.toFloat()
    }

    fun getProgress() = progress

    @Keep
    fun setProgress(value: Int) {
        progress = value.coerceAtMost(max)
        invalidate()
    }

    /**
     * Updates the field and foregroundPaint, so the drawn arc takes the new color.
     */
    fun setForegroundColor(color: Int) {
        foregroundColor = color
        foregroundPaint.color = color
        invalidate()
        requestLayout()
    }

    fun setProgressSmooth(value: Int) {
        // Clamping comes before animating, so the animation target never exceeds max.
        animateProgress(value.coerceAtMost(max), ANIMATION_DURATION)
    }

    private fun animateProgress(to: Int, duration: Int) {
        // With one value given, the animator reads its start from getProgress and writes each
        // frame through setProgress, which redraws.
        val animation = ObjectAnimator.ofInt(this, "progress", to)
        animation.duration = duration.toLong()
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景环
        canvas.drawOval(progressBounds, backgroundPaint)
        // 绘制进度
        val sweepAngle = (COMPLETE_CIRCLE_DEGREES * progress).toFloat() / max
        canvas.drawArc(progressBounds, START_DEGREE, sweepAngle, false, foregroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The side is the smaller of the two default sizes, keeping the gauge round in a
        // non-square slot.
        val measuredSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
            .coerceAtMost(getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
        setMeasuredDimension(measuredSize, measuredSize)
        // A stroke is centred on its path, so the bounds are inset by half the thicker stroke:
        // size 100 with strokes 9 and 3 gives 9 / 2 = 4 and bounds 4 to 96.
        val maxStrokeWidth = foregroundStrokeWidth.coerceAtLeast(backgroundStrokeWidth)
        progressBounds.set(
            (0 + maxStrokeWidth / 2).toFloat(),
            (0 + maxStrokeWidth / 2).toFloat(),
            (measuredSize - maxStrokeWidth / 2).toFloat(),
            (measuredSize - maxStrokeWidth / 2).toFloat()
        )
    }

    companion object {
        private const val COMPLETE_CIRCLE_DEGREES = 360
        private const val START_DEGREE = -90f
        private const val ANIMATION_DURATION = 1500 // 动画持续时间（毫秒）
    }
}
