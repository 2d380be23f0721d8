/*
 * Draws a sleep ring on a 12-hour clock face: a faint background circle, then a gradient arc from
 * the bedtime in SleepTime.timeRange covering realSleepTime hours, with start and end icons at the
 * arc ends. setSleepTime stores the data and redraws. onSizeChanged sets arcBounds, which both
 * onDraw and drawEndIcons use for their geometry. The arc is drawn on a rotated canvas, while the
 * icons are placed on the unrotated one using the same shifted angles.
 */
package app.renratec.bind.module.daily_report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt
import app.renratec.bind.R
import app.renratec.bind.module.daily_report.model.DayInfo
import app.renratec.bind.module.daily_report.model.SleepTime
import kotlin.math.cos
import kotlin.math.sin
import androidx.core.content.ContextCompat

class DailyReportSleepProgressView(private val mContext: Context,attrs: AttributeSet?):View(mContext,attrs) {
    private val density = mContext.resources.displayMetrics.density
    /**
     * The progress stroke is 8dp wide, and the background stroke is a thinner 5dp.
     */
    private val ringWidth = 8 * density

    private var ringClickListener:((DayInfo) -> Unit)?=null
    fun setRingClick(block: (DayInfo) -> Unit){
        this.ringClickListener = block
    }

    private var arcBounds: RectF? = null

    private var bgPaint: Paint =Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 5 * density
        color = "#0CFFFFFF".toColorInt()
        strokeCap = Paint.Cap.ROUND
    }
    private var progressPaint: Paint =Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
    }
    private var iconPaint = Paint().apply {
        isAntiAlias = true
    }
    private var sleepTime: SleepTime?=null
    fun setSleepTime(sleepTime: SleepTime?){
        this.sleepTime = sleepTime
        refresh()
    }
    private fun refresh(){
        invalidate()
        requestLayout()
    }
    /**
     * 绘制进度条起点和终点的图标
     *
     * @param canvas 画布对象，用于执行绘制操作
     * @param startAngle 进度条起点的角度（以3点钟位置为0度，顺时针）
     * @param endAngle 进度条终点的角度（以3点钟位置为0度，顺时针）
     * 该方法在指定角度位置绘制起点和终点图标，考虑了屏幕密度的适配
     */
    private fun drawEndIcons(canvas: Canvas, startAngle: Float, endAngle: Float) {
        val centerX = width / 2
        val centerY = height / 2
        val iconSize = 25 * density // 图标大小根据屏幕密度适配

        // 计算圆弧半径，基于绘制边界的宽度
        val radius = (arcBounds?.width() ?: 0f) / 2

        // 将角度转换为弧度
        val startRad = (360 - startAngle) * Math.PI / 180
        // Subtracting from 360 turns the clockwise screen angle into a counter-clockwise math
        // angle, which is why sin is subtracted from centerY below, where screen y grows downward.
        val endRad = (360 - endAngle) * Math.PI / 180

        // 绘制起点图标
        val startIconDrawable = ContextCompat.getDrawable(mContext, R.drawable.daily_report_sleep_start_icon) as? BitmapDrawable
        // Each icon is copied whole, at its intrinsic size, into an iconSize square centred on the
        // arc point; a drawable that is not a BitmapDrawable is simply not drawn.
        val startSrc = startIconDrawable?.let { Rect(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        // 计算起点位置坐标
        val startX = centerX + cos(startRad) * radius
        val startY = centerY - sin(startRad) * radius
        val startDst = Rect(
            (startX.toInt() - iconSize / 2).toInt(),
            (startY.toInt() - iconSize / 2).toInt(),
            (startX + iconSize / 2).toInt(),
            (startY + iconSize / 2).toInt()
        )
        startIconDrawable?.bitmap?.let {
            canvas.drawBitmap(it, startSrc, startDst, iconPaint)
        }

        // 绘制终点图标
        val endIconDrawable =
            ContextCompat.getDrawable(mContext, R.drawable.daily_report_sleep_end_icon) as? BitmapDrawable
        val endSrc = endIconDrawable?.let { Rect(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        // 计算终点位置坐标
        val endX = centerX + cos(endRad) * radius
        val endY = centerY - sin(endRad) * radius
        val endDst = Rect(
            (endX.toInt() - iconSize / 2).toInt(),
            (endY.toInt() - iconSize / 2).toInt(),
            (endX + iconSize / 2).toInt(),
            (endY + iconSize / 2).toInt()
        )
        endIconDrawable?.bitmap?.let {
            canvas.drawBitmap(it, endSrc, endDst, iconPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = arcBounds ?: return
        //绘制背景圆环
        canvas.drawArc(bounds, 0f, 360f, false, bgPaint)
        // With no data, or a sleep amount of exactly "0.00", only the background ring shows.
        if(sleepTime == null){
            return
        }
        if(sleepTime!!.realSleepTime=="0.00"){
          return
        }

        // Any exception from parsing or drawing, such as a non-numeric time, is swallowed, leaving
        // only what was drawn so far.
        try {
            // 2. 绘制渐变进度圆环
            canvas.save()

            // 计算开始和结束角度
            val timeString = sleepTime?.timeRange?.split("~")
            // timeRange is split on "~", and only the first part, the bedtime as hours:minutes, is
            // used.
            if (timeString.isNullOrEmpty()) {
                return
            }
            val startTime = timeString[0].split(":")
            if (startTime.size < 2) {
                return
            }
            // Minutes since midnight are folded onto 12 hours and scaled to degrees: 23:30 gives
            // 1410, 1410 % 720 = 690, and 690 / 720 * 360 = 345.
            val startAngle = (startTime[0].toFloat() * 60 + startTime[1].toFloat()) % (12 * 60) / (12 * 60) * 360f

            // realSleepTime is read as hours, so 7.5 hours covers 225 degrees of the 12-hour face.
            val sweepAngle = (sleepTime?.realSleepTime?.toFloat() ?: 0f) / 12 * 360f

            val normalizedStartAngle = startAngle
            var endAngle = normalizedStartAngle + sweepAngle

            // 计算旋转角度
            val rotationAngle = if (endAngle > 360f) {
                val offset = endAngle % 360f
                endAngle = 360f + offset
                offset
            } else {
                0f
            }
            // The extra -90 moves angle 0 from 3 o'clock to 12 o'clock, so midnight and noon sit
            // at the top.
            canvas.rotate(rotationAngle - 90f, (width / 2).toFloat(), (height / 2).toFloat())
            val adjustedStartAngle = startAngle - rotationAngle
            // 重新计算渐变角度
            val centerX = width / 2f
            val centerY = height / 2f
            val gradient = SweepGradient(
                centerX, centerY,
                intArrayOf(
                    "#FFC54A".toColorInt(),
                    "#8B61FF".toColorInt(),
                    "#FFC54A".toColorInt()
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


            canvas.restore()
            // The icons are drawn after restore, on the unrotated canvas, so the same -90 shift is
            // applied to their angles directly.
            drawEndIcons(canvas,startAngle-90f, endAngle-90f)
        } catch (_: Exception) {
        }
    }

    /**
     * The bounds are inset by half the progress stroke so the ring stays inside the padding, and
     * the icon radius is derived from their width.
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
}
