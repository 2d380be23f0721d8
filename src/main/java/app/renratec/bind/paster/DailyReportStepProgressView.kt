/*
 * Draws a step goal as a ring. A full background ring comes first, then an arc from twelve o'clock
 * whose length is the model's ratio of a full turn, capped at one turn. setStepModel, or
 * setStepData after converting its input, stores a changed model and restarts a 600 ms
 * accelerating animation whose progress scales the sweep on each frame. onDraw draws nothing until
 * onSizeChanged has set bounds, and any exception while drawing the arc is swallowed.
 */
package app.renratec.bind.paster

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import app.renratec.bind.intent.SummaryDataItemIntent
import app.renratec.bind.response.DailyReportDialogModelWalk
import kotlin.math.min

/**
* 步数进度
 **/
class DailyReportStepProgressView
@JvmOverloads
constructor(private val mContext: Context, attrs: AttributeSet?) : View(mContext, attrs) {

    val density = mContext.resources.displayMetrics.density

    val strokeWidth = density * 12

    /**
     * 进度条-背景
     */
    val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = density * 12
        color = Color.parseColor("#F1EDF7")
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * 进度条-进度
     */
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = this@DailyReportStepProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#56ED99")
    }

    /**
     * 设置动画 增长处理
     */
    var animator: ValueAnimator? = null

    /**
     * 进度绘制区域
     */
    var bounds: RectF? = null

    /**
     * 进度比例
     */
    var progress = 0f

    /**
     * 设置开始动画
     */
    private fun startAnimation() {
        // Each call creates and starts a new animator from 0 to 1 over 600 ms, so the arc regrows
        // from empty on each model change.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
            addUpdateListener(::onAnimationUpdate)
            duration = 600
        }.also { it.start() }
    }

    /**
     * 动画更新进度
     */
    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        progress = valueAnimator.animatedValue as Float
        refresh()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Insets by padding plus half the 12 dp stroke so that the centred stroke stays inside the
        // view.
        bounds = RectF(
            paddingLeft + strokeWidth / 2f,
            paddingTop + strokeWidth / 2f,
            width - paddingRight - strokeWidth / 2f,
            height - paddingBottom - strokeWidth / 2f
        )
        refresh()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = bounds ?: return
        canvas.drawArc(rect, 0f, 360f, false, backgroundPaint)
        val step = stepModel ?: return
        try {
            // A data value of "0.0" shows only the background ring.
            if (step.data == "0.0") return
            canvas.save()
            //第一步： 获取进度比例
            val progressRatio = step.ratio?.toFloat() ?: 0f
            //需要旋转的 角度
            var sweepAngle = 360f * progressRatio

            // A ratio of 0.45 gives 162 degrees and a null ratio gives 0. Ratios above 1 are
            // capped at a full 360-degree ring.
            sweepAngle = min(sweepAngle, 360f)

            var endAngle = 0F + sweepAngle

            var percentage = 0f
            if (endAngle > 360f) {
                //取第二圈的角度
                percentage = endAngle % 360f
            }

            //开始绘制
            canvas.rotate(-90f + percentage, (width / 2).toFloat(), (height / 2).toFloat())
            // The -90 degree rotation puts angle 0 at twelve o'clock, so the arc grows clockwise
            // from the top as progress goes from 0 to 1.
            canvas.drawArc(
                bounds ?: return,
                0f - percentage,
                sweepAngle * progress,
                false,
                progressPaint
            )
            canvas.restore()

        } catch (e: Exception) {

        }

    }

    // Runs on every animation frame and size change, issuing requestLayout along with invalidate
    // each time.
    fun refresh() {
        invalidate()
        requestLayout()
    }

    fun setRingClick(block: (Any) -> Unit) {
        ringClickListener = block
    }

    var ringClickListener: ((Any) -> Unit)? = null


    fun setStepData(stepData: SummaryDataItemIntent) {
        // Fields are passed positionally in this order: description, data, unit, ratio.
        setStepModel(
            DailyReportDialogModelWalk(
                stepData.dataDesc,
                stepData.data,
                stepData.unit,
                stepData.ratio
            )
        )
    }


    fun setStepModel(
        input: DailyReportDialogModelWalk?
    ) {
        val current = stepModel
        // Only a non-null model whose toString equals the current one is ignored. Anything else,
        // including null, is stored and restarts the animation from 0.
        val needRefresh = !(current != null && input != null && current.toString() == input.toString())

        if (!needRefresh) return

        stepModel = input

        startAnimation()
    }

    private var stepModel: DailyReportDialogModelWalk? = null
}
