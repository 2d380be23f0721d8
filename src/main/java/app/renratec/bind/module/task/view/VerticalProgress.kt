/*
 * Draws a vertical bar: a rounded track filling the whole view and, over it, a rounded fill rising
 * from the bottom in proportion to progress out of 100. Colors, progress and corner radii come
 * from XML attributes when present. initAttributes turns them into the two paints and the
 * eight-value radii array that both paths share. onMeasure stores the drawing size that onDraw
 * reads, and setProgress clamps a target and animates the stored progress toward it, redrawing on
 * every frame.
 */
package app.renratec.bind.module.task.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator

import app.renratec.bind.R

class VerticalProgress : View {

    private var cornerRadius = 0
    private var trackColor = 0
    private var progressColor = 0
    private var width = 0f
    private var height = 0f
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    /**
     * Corner radii as x/y pairs, clockwise from top-left, the layout Path.addRoundRect expects;
     * every constructor calls initAttributes, which fills it, so onDraw always finds it set.
     */
    private lateinit var mRadii: FloatArray
    private val progressPath: Path = Path()
    private val trackPath: Path = Path()
    /**
     * Holds the value currently drawn, not the last one requested; while an animation runs it
     * holds the in-between value.
     */
    private var progress: Float = 10f
    private val maxProgress: Float = DEFAULT_MAX_PROGRESS


    /**
     * Reused for both the track and the fill rectangle, so each draw call does not create a new
     * RectF.
     */
    private val bounds: RectF = RectF()

    private val progressPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
            //    画笔抗锯齿

    private val trackPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
            //    画笔抗锯齿

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    /**
     * When attrs is null (one-argument constructor) nothing is read, so both colors stay 0, which
     * is fully transparent, and progress stays 10. The DEFAULT_ constants only serve as fallbacks
     * for attributes missing from a supplied set.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = attrs?.let { context.obtainStyledAttributes(it, R.styleable.VerticalProgress) }

        typedArray?.let {
            cornerRadius = it.getInt(5, DEFAULT_CORNER_RADIUS)
            trackColor = it.getColor(0, DEFAULT_TRACK_COLOR)
            progressColor =
                it.getColor(3, DEFAULT_PROGRESS_COLOR)
            topLeftRadius =
                it.getDimension(
                    6,
                    DEFAULT_TOP_LEFT_RADIUS
                )
            topRightRadius =
                it.getDimension(
                    7,
                    DEFAULT_TOP_RIGHT_RADIUS
                )
            bottomLeftRadius =
                it.getDimension(
                    1,
                    DEFAULT_BOTTOM_LEFT_RADIUS
                )
            bottomRightRadius =
                it.getDimension(
                    2,
                    DEFAULT_BOTTOM_RIGHT_RADIUS
                )
            progress = it.getFloat(4, DEFAULT_PROGRESS)
            Unit
        }
        // Every value has already been copied into a field, so the TypedArray can be recycled
        // here.
        typedArray?.recycle()


        progressPaint.apply {
            style = Paint.Style.FILL
            color = progressColor
        }

        trackPaint.apply {
            color = trackColor
            style = Paint.Style.FILL
        }

        //    设置圆角半径
        if (cornerRadius > 0) {
            // A positive cornerRadius overrides all four per-corner radii; with 0 the individual
            // corner values are kept.
            topLeftRadius = cornerRadius.toFloat()
            topRightRadius = cornerRadius.toFloat()
            bottomRightRadius = cornerRadius.toFloat()
            bottomLeftRadius = cornerRadius.toFloat()
        }

        //    设置圆角的位置
        mRadii = floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )
    }

    fun getProgress(): Float {
        return progress
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //    绘制进度条背景
        trackPath.rewind()
        // The track spans the full stored size, so it follows the last onMeasure.
        bounds.set(0f, 0f, width, height)
        trackPath.addRoundRect(bounds, mRadii, Path.Direction.CW)
        canvas.drawPath(trackPath, trackPaint)


        // With nothing to fill, only the track is drawn.
        if (progress == 0f) {
            return
        }

        progressPath.rewind()

        // This is the fraction of the height to fill. Progress 25 with max 100 gives 0.25; at a
        // height of 399 the fill's top is 399 - 99.75 = 299.25, so only the bottom quarter is
        // painted. The fill uses the same radii, so its top corners are rounded too.
        val newBoundsHeight = progress / maxProgress
        //    根据进度，计算出需要绘制的高度
        bounds.set(
            0f,
            height - newBoundsHeight * height,
            width,
            height
        )
        progressPath.addRoundRect(bounds, mRadii, Path.Direction.CW)
        canvas.drawPath(progressPath, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Both stored sizes are one less than the measured size, so a 400-pixel-wide view stores
        // 399.
        width = (measuredWidth - 1).toFloat()

        height = (measuredHeight - 1).toFloat()
    }

    /**
     * Clamps the target to 0..maxProgress (-5 becomes 0 and 150 becomes 100). It animates from the
     * value currently drawn, so a call made mid-animation continues from wherever the bar is.
     */
    fun setProgress(progress: Float) {
        val oldProgress = this.progress
        // 处理传入的进度值，确保在合理范围内
        var adjustedProgress = progress
        if (adjustedProgress < 0f) {
            adjustedProgress = 0f
        } else if (adjustedProgress > maxProgress) {
            adjustedProgress = maxProgress
        }
        // 创建属性动画，从当前进度动画到新的进度
        val animator =
            ValueAnimator.ofFloat(oldProgress, adjustedProgress)
        // 设置动画持续时间
        animator.duration = 800
        // 使用加速插值器
        animator.interpolator = AccelerateInterpolator()

        // 添加更新监听器，更新进度并重新绘制视图
        animator.addUpdateListener { animation: ValueAnimator ->
            this.progress = animation.animatedValue as Float
            // Each frame stores the value and then asks for a redraw, so getProgress reports
            // in-between values until the 800 ms animation ends.
            this.invalidate()
        }

        // 启动动画
        animator.start()
    }

    companion object {
        private const val DEFAULT_MAX_PROGRESS = 100F
        private const val DEFAULT_PROGRESS = 10F
        private const val DEFAULT_TRACK_COLOR = Color.GRAY
        private const val DEFAULT_PROGRESS_COLOR = Color.YELLOW

        private const val DEFAULT_CORNER_RADIUS = 0

        private const val DEFAULT_TOP_LEFT_RADIUS = 0F
        private const val DEFAULT_TOP_RIGHT_RADIUS = 0F
        private const val DEFAULT_BOTTOM_LEFT_RADIUS = 0F
        private const val DEFAULT_BOTTOM_RIGHT_RADIUS = 0F
    }


}
