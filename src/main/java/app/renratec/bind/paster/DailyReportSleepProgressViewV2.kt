/*
 * Draws a sleep period as an arc on a 12-hour clock ring. A full background ring comes first, then
 * a coloured arc that starts at the bedtime position and covers the sleep duration, with a moon
 * icon at the start and a sun icon at the end. setSleepModel, or setSleepData after converting its
 * input, stores the model and restarts a 600 ms animation whose progress scales the arc's sweep on
 * every frame. onDraw draws nothing at all until onSizeChanged has set bounds. Any exception while
 * drawing is swallowed, leaving whatever was already on the canvas.
 */
package app.renratec.bind.paster

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import app.renratec.bind.R
import app.renratec.bind.intent.SummaryDataItemIntent
import app.renratec.bind.response.DailyReportDialogModelSleep
import kotlin.math.cos
import kotlin.math.sin
import mn.TimeFormatter
import t3.ContextColors

/**
 *   睡眠进度
 **/
class DailyReportSleepProgressViewV2
@JvmOverloads
constructor(private val mContext: Context, attrs: AttributeSet?) : View(mContext, attrs) {

    private val density = mContext.resources.displayMetrics.density

    // Stroke thickness is 12 dp in pixels, for example 24 px at density 2. It also sets how far
    // bounds is inset.
    private val strokeWidth = density * 12

    /**
     * 进度条-背景
     */
    private val backgroundPaint = Paint().apply {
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
        strokeWidth = this@DailyReportSleepProgressViewV2.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#5F7CFF")
    }

    /**
     * 画笔-icon
     */
    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * 设置动画 增长处理
     */
    private var animator: ValueAnimator? = null

    /**
     * 进度绘制区域
     */
    private var bounds: RectF? = null

    /**
     * 动画 最小比例
     */
    private val minProgress = 1f / 24f

    /**
     * 进度比例 [0, 1]
     */
    private var progress = 0f

    /**
     * 设置开始动画
     */
    private fun startAnimation() {
        // Creates a new animator from 0 to 1 each time the model changes, so the arc regrows from
        // empty. Acceleration makes it start slowly and finish fast.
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
        // Insets by padding plus half the stroke because a stroke is centred on its path. For a
        // 100 px view with no padding and a 24 px stroke, the ring's path runs from 12 to 88.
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
        // Not even the background ring is drawn until onSizeChanged has set bounds.
        val rect = bounds ?: return
        canvas.drawArc(rect, 0f, 360f, false, backgroundPaint)
        val sleep = sleepModel ?: return
        try {
            // A data value of "0.0" leaves only the background ring.
            if (sleep.data == "0.0") return
            canvas.save()
            //第一步： 获取起始角度
            //获取开始时间 时刻
            val sleepMillis = sleep.sleep ?: return
            //入睡 时刻
            val format = TimeFormatter.format(sleepMillis, "HH:mm") ?: return
            if (format.isEmpty()) return
            //入睡 换算为分钟
            val formats = format.split(":")
            if (formats.size < 2) return
            // Bedtime becomes minutes after midnight and is then folded onto a 12-hour dial
            // measured clockwise from the top. For example, 23:30 gives 1410 minutes; 1410 % 720 =
            // 690, and 690/720 of 360 is 345 degrees.
            val sleepInMinutes = formats[0].toFloat() * 60 + formats[1].toFloat() //入睡时刻的分钟数
            //睡眠 相对于12小时 线的角度
            val sleepRatio =
                sleepInMinutes % (12 * 60) / (12 * 60).toFloat()  // 在12小时表盘上的百分比
            //需要旋转的 角度
            val startAngle = 360f * sleepRatio

            //第二步 转换出需要画多大
            //醒来时间
            val oxygenMillis = sleep.wake ?: 0L
            //入睡时间
            val sleepStartMillis = sleep.sleep ?: 0L
            val disMillis = oxygenMillis - sleepStartMillis
            // Duration is taken as a share of 12 hours: waking 7.5 h later gives 0.625, a
            // 225-degree sweep. A wake time that is not after bedtime counts as 1 ms.
            val ratio =
                (if (disMillis <= 0) 1L else disMillis) / 1000f / 3600f / (12f)
            // The share is clamped to minProgress, 1/24 of the dial, which is 15 degrees or half
            // an hour. Durations over 12 hours give more than 360 degrees, which drawArc renders
            // as a full ring.
            val sweepAngle = ratio.coerceAtLeast(minProgress) * 360F

            var endAngle = startAngle + sweepAngle

            //角度矫正
            var percentage = 0f
            // When the arc passes the top, the overflow moves from the start angle into the
            // rotation. With start 345 and end 570, percentage is 210, the arc starts at 135 and
            // the canvas turns 120. That lands on the same 255 degrees on screen as start 345 with
            // a -90 turn.
            if (endAngle > 360f) {
                //取第二圈的角度
                percentage = endAngle % 360f
                //纠正绘制角度
                endAngle = 360f + percentage
            }

            val finalStartAngle = startAngle - percentage

            //开始绘制
            canvas.rotate(-90f + percentage, (width / 2).toFloat(), (height / 2).toFloat())
            // The sweep is scaled by the animated progress, so the arc grows from the bedtime
            // point to its full length.
            canvas.drawArc(
                bounds ?: return,
                finalStartAngle,
                sweepAngle * progress,
                false,
                progressPaint
            )
            // The canvas is restored before the icons so they are placed in unrotated coordinates;
            // drawIcons receives the angles shifted by -90 instead.
            canvas.restore()

            //绘制 icon
            if (sweepAngle != 0f) drawIcons(
                canvas,
                startAngle - 90f,
                endAngle - 90
            )
        } catch (e: Exception) {

        }


    }

    /**
     * 绘制Icon
     */
    private fun drawIcons(canvas: Canvas, startAngle: Float, endAngle: Float) {
        //中心点的坐标
        val centerX = (width / 2).toDouble()
        val centerY = (height / 2).toDouble()

        //Icon 缩放大小
        val iconScale = (density * 12).toDouble()

        // 进度条所占用的大小
        val rectWidth = bounds?.width() ?: 0f

        // 半径 = 进度条占用的区域
        val radius = (rectWidth / 2f).toDouble()

        //设置开始角度, 开始角度从左边开始  360 - startAngle
        val pointAngle = (360 - startAngle) * Math.PI / 180f
        // Converts clockwise canvas angles (0 at three o'clock, y pointing down) into
        // counter-clockwise maths angles. A start of 255 becomes 105 degrees, so cos is negative
        // and sin positive, and the moon sits just left of the top.
        val pointAngleEnd = (360 - endAngle) * Math.PI / 180f

// 入睡 icon
        val moonDrawable =
            ContextColors.getDrawable(
                mContext,
                R.drawable.ic_daily_report_sleep_night_new
            ) as? BitmapDrawable
        // A drawable that is not a BitmapDrawable casts to null, and its icon is skipped. The
        // source rect spans intrinsicWidth by intrinsicHeight.
        val moonRect =
            moonDrawable?.let { Rect(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        //开始计算 Icon绘制的坐标 左上右下
        val moonLeft: Double = centerX + cos(pointAngle) * radius
        // Radius is half the bounds width, so the icon centre lands on the ring only when bounds
        // is as tall as it is wide.
        val moonTop: Double = centerY - sin(pointAngle) * radius
        val moonRight = moonLeft + iconScale / 2
        val moonBottom = moonTop + iconScale / 2
        // The destination is a square of iconScale (12 dp) centred on the ring point: half of it
        // lies left of and above the point, half right of and below it.
        val moonRectDst = Rect(
            (moonLeft.toInt() - iconScale / 2).toInt(),
            (moonTop.toInt() - iconScale / 2).toInt(),
            moonRight.toInt(),
            moonBottom.toInt()
        )
        //开始绘制
        moonDrawable?.bitmap?.let { canvas.drawBitmap(it, moonRect, moonRectDst, bitmapPaint) }

// 醒来 icon
        val sunDrawable =
            ContextColors.getDrawable(
                mContext,
                R.drawable.ic_daily_report_sleep_day_new
            ) as? BitmapDrawable
        val sunRect = sunDrawable?.let { Rect(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        //开始计算 Icon绘制的坐标 左上右下
        val sunLeft: Double = cos(pointAngleEnd) * radius + centerX
        val sunTop: Double = centerY - sin(pointAngleEnd) * radius
        val sunRight = sunLeft + iconScale / 2
        val sunBottom = sunTop + iconScale / 2
        val sunRectDst = Rect(
            (sunLeft.toInt() - iconScale / 2).toInt(),
            (sunTop.toInt() - iconScale / 2).toInt(),
            sunRight.toInt(),
            sunBottom.toInt()
        )
        // The wake icon appears only once progress equals 1, the animator's end value, so it shows
        // after the arc has finished growing. The moon is drawn throughout.
        if (progress != 1f) return
        //开始绘制
        sunDrawable?.bitmap?.let {
            canvas.drawBitmap(
                it,
                sunRect,
                sunRectDst,
                bitmapPaint
            )
        }
    }


    // Runs on every animation frame and size change, and each time it both redraws and asks for a
    // new layout pass.
    fun refresh() {
        invalidate()
        requestLayout()
    }

    fun setRingClick(block: (Any) -> Unit) {
        ringClickListener = block
    }

    private var ringClickListener: ((Any) -> Unit)? = null

    fun setSleepData(data: SummaryDataItemIntent) {
        // Fields are passed positionally, in this order, to the sleep model's constructor.
        setSleepModel(
            DailyReportDialogModelSleep(
                data.dataDesc,
                data.unit,
                data.ratio,
                data.data,
                data.timeRange,
                data.sleep,
                data.wake
            )
        )
    }


    fun setSleepModel(
        input: DailyReportDialogModelSleep?
    ) {
        val current = sleepModel
        // Work is skipped only when both old and new models are non-null with equal toString
        // output. A null on either side stores the input and restarts the animation; a null model
        // leaves only the background ring.
        val needRefresh = !(current != null && input != null && current.toString() == input.toString())
        if (!needRefresh) return
        sleepModel = input
        startAnimation()
    }

    private var sleepModel: DailyReportDialogModelSleep? = null
}
