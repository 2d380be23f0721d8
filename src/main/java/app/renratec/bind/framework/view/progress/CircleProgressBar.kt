/*
 * Draws a circular progress ring: a full background circle plus either a clockwise arc for
 * progress out of maxProgress or, while indeterminate, a rotating 45° arc. Colors, stroke widths,
 * maximum and spin duration come from styled attributes in init and are copied into three Paints.
 * Setting progress, directly or through an ObjectAnimator, only stores a value and invalidates,
 * and onDraw derives the arc from it. When the hosting context is a LifecycleOwner, the view
 * observes it: the spin pauses on ON_PAUSE, resumes on ON_RESUME if indeterminate, and is
 * cancelled on ON_DESTROY. onMeasure forces a square size and insets the drawing bounds by half
 * the thicker stroke.
 */
package app.renratec.bind.framework.view.progress

import android.animation.Animator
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import app.renratec.bind.R

import utils.DensityUtils

class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle), LifecycleObserver {

    /**
     * Current value drawn by onDraw; setProgress keeps it at or below maxProgress.
     */
    private var progress: Int

    private var indeterminate: Boolean = false

    // attrs
    private var maxProgress: Int

    private var indeterminateColor: Int

    /**
     * Milliseconds for one full turn of the indeterminate arc; setProgressSmooth does not use it.
     */
    private var animationDuration: Int

    private var foregroundColor: Int

    private var strokeWidth: Int

    private var backgroundColor: Int

    private var backgroundStrokeWidth: Int

    private val indeterminatePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val foregroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Has no round cap, because it only ever strokes a closed oval.
     */
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Square drawing box set by onMeasure, shared by the background oval and both arcs.
     */
    private var arcBounds: RectF = RectF()

    /**
     * Start angle in degrees of the spinning arc, driven from -90 to 270 by loadingAnimator; each
     * assignment redraws the view.
     */
    private var loadingAngle: Int = 0
        @Keep set(value) {
            field = value
            invalidate()
        }
    /**
     * Created lazily by startLoadingAnimation and reused afterwards, so pause and resume act on
     * the same instance.
     */
    private var loadingAnimator: ObjectAnimator? = null

    init {
        // Unset attributes fall back to these defaults: progress 0, max 100, the given hex colors
        // and a 1500 ms spin.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        progress = typeArray.getInt(R.styleable.CircleProgressBar_cpbProgress, 0)
        maxProgress = typeArray.getInt(R.styleable.CircleProgressBar_cpbMax, 100)
        indeterminateColor = typeArray.getColor(R.styleable.CircleProgressBar_cpbIndeterminateColor, Color.parseColor("#333333"))
        animationDuration = typeArray.getInt(R.styleable.CircleProgressBar_cpbDuration, 1500)
        foregroundColor = typeArray.getColor(R.styleable.CircleProgressBar_cpbColor, Color.parseColor("#333333"))
        // Outside the layout editor the default is 1.5 dp converted by DensityUtils.dpToPx; in the
        // editor it is a fixed 3 px.
        strokeWidth =
            typeArray.getDimensionPixelSize(R.styleable.CircleProgressBar_cpbColorStrokeWidth, if (isInEditMode) 3 else DensityUtils.dpToPx(1.5f).toInt())
        backgroundColor = typeArray.getColor(R.styleable.CircleProgressBar_cpbBackgroundColor, Color.parseColor("#DDDDDD"))
        backgroundStrokeWidth =
            typeArray.getDimensionPixelSize(R.styleable.CircleProgressBar_cpbBackgroundStrokeWidth, if (isInEditMode) 3 else DensityUtils.dpToPx(1.5f).toInt())
        // Every attribute is read before recycling, because the TypedArray must not be used after
        // recycle.
        typeArray.recycle()

        indeterminatePaint.color = indeterminateColor
        indeterminatePaint.style = Paint.Style.STROKE
        indeterminatePaint.strokeCap = Paint.Cap.ROUND
        indeterminatePaint.strokeWidth = strokeWidth.toFloat()

        foregroundPaint.color = foregroundColor
        foregroundPaint.style = Paint.Style.STROKE
        foregroundPaint.strokeCap = Paint.Cap.ROUND
        foregroundPaint.strokeWidth = strokeWidth.toFloat()

        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = backgroundStrokeWidth.toFloat()

        // Only a context that is itself a LifecycleOwner gets the lifecycle hooks; otherwise
        // nothing calls pauseAnimation, startAnimation or stopAnimation automatically.
        context.let {
            if (it is LifecycleOwner) {
                it.lifecycle.addObserver(this)
            }
        }
    }

    fun getProgress(): Int {
        return progress
    }

    /**
     * Keep stops code shrinking from removing this setter, which the "progress" ObjectAnimator
     * calls by name. Values above maxProgress are clamped; smaller values, negatives included,
     * pass through unchanged.
     */
    @Keep
    fun setProgress(newProgress: Int) {
        progress = newProgress.coerceAtMost(maxProgress)
        invalidate()
    }

    fun setForegroundColor(color: Int) {
        foregroundColor = color
        foregroundPaint.color = color
        invalidate()
        requestLayout()
    }

    /**
     * 以动画方式平滑地设置进度
     */
    fun setProgressSmooth(newProgress: Int) {
        // Clamped like setProgress, then animated over a fixed 1500 ms; for example, going from 20
        // to 80 the value slows down as it nears 80.
        animateProgress(newProgress.coerceAtMost(maxProgress), 1500)
    }

    private fun pauseLoadingAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator?.pause()
        }
    }

    private fun animateProgress(newProgress: Int, duration: Int) {
        // Given only an end value, ObjectAnimator reads the start from getProgress, so the
        // animation begins at the current progress. Each call builds a new animator.
        val animator = ObjectAnimator.ofInt(this, "progress", newProgress)
        animator.duration = duration.toLong()
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    private fun startLoadingAnimation() {
        if (loadingAnimator == null) {
            // The range from -90 to 270 is one full turn that starts at the top.
            loadingAnimator = ObjectAnimator.ofInt(this, "loadingAngle", -90, 270).apply {
                duration = animationDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Restarting at the end turns the single turn into a loop that lasts while
                    // indeterminate stays true.
                    override fun onAnimationEnd(animation: Animator) {
                        if (indeterminate) {
                            // 如果处于未确定状态，启动无限旋转动画
                            startLoadingAnimation()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }
        }
        // A paused animator continues from its current angle; otherwise a new turn starts from
        // -90.
        if (loadingAnimator?.isPaused == true) {
            loadingAnimator?.resume()
        } else {
            loadingAnimator?.start()
        }
    }

    private fun cancelLoadingAnimation() {
        loadingAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 绘制圆圈背景
        canvas?.drawOval(arcBounds, backgroundPaint)

        if (indeterminate) {
            // 如果处于未确定状态，绘制旋转的圆弧
            canvas?.drawArc(arcBounds, loadingAngle.toFloat(), 45f, false, indeterminatePaint)
        } else {
            // 如果处于确定状态，计算并绘制前景圆圈
            val sweepAngle = (progress * 360).toFloat() / maxProgress
            canvas?.drawArc(arcBounds, -90f, sweepAngle, false, foregroundPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val defaultHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // The smaller of the two measured sides is used for both, so the view is always square.
        val finalSize = defaultWidth.coerceAtMost(defaultHeight)
        setMeasuredDimension(finalSize, finalSize)
        // 按照 较大的 strokeWidth 计算 arcBounds 的偏移值
        val offset = (strokeWidth.coerceAtLeast(backgroundStrokeWidth) / 2).let {
            0 + it
        }
        // 重新设置 arcBounds 的值, 根据 finalSize 和 offset 来计算, 确保圆圈在视图中居中
        arcBounds[offset.toFloat(), offset.toFloat(), (finalSize - offset).toFloat()] =
            (finalSize - offset).toFloat()
    }

    /**
     * Pausing keeps the animator's position, so ON_RESUME continues the spin where it stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Keep
    fun pauseAnimation() {
        pauseLoadingAnimation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Keep
    fun startAnimation() {
        if (indeterminate) {
            startLoadingAnimation()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Keep
    fun stopAnimation() {
        cancelLoadingAnimation()
    }
}
