/*
 * Draws a round progress ring: a faint full background circle and, when a PhoneTime is set, a
 * gradient arc that starts at its startAngle and covers its ratio of a full turn. setPhoneInfo
 * stores the data and redraws, while onSizeChanged computes arcBounds, which onDraw needs before
 * it draws anything.
 */
package app.renratec.bind.module.daily_report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt
import app.renratec.bind.module.daily_report.model.DayInfo
import app.renratec.bind.module.daily_report.model.PhoneTime

class DailyReportPhoneProgressView(private val mContext: Context, attrs: AttributeSet?) : View(mContext, attrs) {

    /**
     * Ring thickness is 8dp in pixels, and the background stroke uses 5/8 of it, so 5dp.
     */
    private val ringWidth = 8f * mContext.resources.displayMetrics.density
    private var ringClickListener: ((DayInfo) -> Unit)? = null

    private var arcBounds: RectF? = null

    private val bgPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = ringWidth * 5 / 8
        color = "#0CFFFFFF".toColorInt()
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
    }
    private var phoneTime: PhoneTime? = null
    fun setRingClick(block: (DayInfo) -> Unit){
        this.ringClickListener = block
    }
    /**
     * Both a redraw and a new layout pass are requested after data or size changes.
     */
    private fun refresh(){
        invalidate()
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Until onSizeChanged has run there are no bounds, so nothing is drawn.
        val bounds = arcBounds ?: return

        // 1. 绘制背景圆环
        canvas.drawArc(bounds, 0f, 360f, false, bgPaint)

        if(phoneTime == null){
            return
        }
        try {
            // 2. 绘制渐变进度圆环
            canvas.save()

            // 计算开始和结束角度
            val startAngle = this.phoneTime?.startAngle ?: 270f
            // ratio is taken as a fraction of a full circle, so 0.25 gives a 90 degree sweep.
            val sweepAngle = 360f * (this.phoneTime?.ratio?.toFloat() ?: 0f)

            // If the arc would pass 360 degrees, the canvas is rotated by the overflow and the
            // start is moved back by the same amount, so the arc keeps its screen position while
            // the gradient stops stay within 0..1; start 270 and sweep 180 give end 450, rotation
            // 90, adjusted start 180 and stops 0, 0.5, 1.
            val normalizedStartAngle = startAngle
            val endAngle = normalizedStartAngle + sweepAngle

            // 计算旋转角度，确保不超过360度
            val rotationAngle = if (endAngle > 360f) endAngle - 360f else 0f
            canvas.rotate(rotationAngle, (width / 2).toFloat(), (height / 2).toFloat())
            val adjustedStartAngle = startAngle - rotationAngle
            // 重新计算渐变角度
            val centerX = width / 2f
            val centerY = height / 2f
            // SweepGradient stops are fractions of a turn measured clockwise from 3 o'clock, so
            // the drawn arc shades from cyan at its start to pink at its end.
            val gradient = SweepGradient(
                centerX, centerY,
                intArrayOf(
                    "#F181FF".toColorInt(),
                    "#90F8FD".toColorInt(),
                    "#F181FF".toColorInt()
                ),
                floatArrayOf(
                    0f,
                    adjustedStartAngle / 360f,
                    (endAngle - rotationAngle) / 360f,
                )
            )
            progressPaint.shader = gradient

            // 绘制进度弧
            canvas.drawArc(bounds, adjustedStartAngle, sweepAngle, false, progressPaint)

            // Restoring undoes the rotation so later drawing on this canvas is not turned.
            canvas.restore()
        } catch (_: Exception) {
        }
    }

    /**
     * The bounds are inset by half the stroke width on every side because strokes are centred on
     * the path, which keeps the whole ring inside the padding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 计算进度弧的边界矩形
        arcBounds = RectF(
            paddingLeft + ringWidth / 2,
            paddingTop + ringWidth / 2,
            width - paddingRight - ringWidth / 2,
            height - paddingBottom - ringWidth / 2
        )
        refresh()
    }
    fun setPhoneInfo(phoneTime: PhoneTime?){
        this.phoneTime = phoneTime
        refresh()
    }

}
