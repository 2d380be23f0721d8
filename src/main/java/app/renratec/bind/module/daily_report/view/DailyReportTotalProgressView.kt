/*
 * Draws a ring chart of day categories as separate arcs and hit-tests taps on them.
 * setTimeCategoryBean stores the list, turns each entry's data into a ratio in normalizeDayValues,
 * and starts a sweep animation that grows every arc from zero. onDraw lays the arcs out clockwise
 * from the top with fixed gaps, and builds a cached sector Path per type that onTouchEvent uses to
 * find which arc was tapped. setRingClickType records the selected and previous types and runs a
 * short press animation that widens the selected arc and narrows the one selected before it.
 */
package app.renratec.bind.module.daily_report.view

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.renratec.bind.module.daily_report.model.DayInfo
import kotlin.math.abs

@SuppressLint("Recycle")
class DailyReportTotalProgressView(private val mContext: Context, attrs: AttributeSet?) :
    View(mContext, attrs) {

    /**
     * Ratios are written into these same DayInfo objects by normalizeDayValues, so the caller's
     * list is changed in place.
     */
    private var days: List<DayInfo>? = null
    /**
     * Both progress values run 0..1: sweepProgress scales each arc's drawn length, pressProgress
     * drives the width change of the selected and previous arcs.
     */
    private var sweepProgress: Float = 0f
    private var pressProgress: Float = 0f
    private val trackPaint: Paint
    private val progressPaint: Paint
    private val glowPaint: Paint
    private var sweepAnimator: ValueAnimator? = null
    private var pressAnimator: ValueAnimator? = null

    private val strokeWidth: Float
    private val maxStrokeWidth: Float
    private val glowWidth: Float
    /**
     * Degrees left empty after each arc when more than one arc is drawn; 7.2 is 2% of 360.
     */
    private val gapAngle = 7.2f

    /**
     * Stays null until onSizeChanged runs, and onDraw draws nothing before then.
     */
    private var bounds: RectF? = null

    /**
     * Keyed by type, so each type keeps the gradient built for its angles on first draw until
     * setTimeCategoryBean clears it.
     */
    private val gradientCache = mutableMapOf<String, SweepGradient>()

    /**
     * Sector paths keyed by type, built during onDraw and read by onTouchEvent, so a tap can only
     * hit an arc after at least one draw.
     */
    private val pathCache = mutableMapOf<String, Path>()

    private var downX = 0f
    private var downY = 0f
    /**
     * True from ACTION_DOWN until the finger moves 10 px or the gesture is cancelled.
     */
    private var tapPending = false

    /**
     * Set when there is nothing to draw, so onDraw shows only the full background track.
     */
    private var empty = false

    private var ringClickListener: ((dayInfo: DayInfo, view: View) -> Unit)? = null

    /**
     * "unknow" marks that no arc is selected.
     */
    private var previousType: String = "unknow"
    private var currentType: String = "unknow"

    init {
        // Example at density 2: normal stroke 20 px, maximum stroke 28 px, glow 10 px.
        val density = mContext.resources.displayMetrics.density
        // 外环正常宽度
        strokeWidth = 10 * density
        // 外环最大宽度
        maxStrokeWidth = 14 * density
        // 辉光宽度
        glowWidth = 5 * density

        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@DailyReportTotalProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        glowPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // Drawn under the progress arc and wider by glowWidth; its own color is transparent,
            // and onDraw sets a per-type shadow layer on it.
            strokeWidth = this@DailyReportTotalProgressView.strokeWidth + glowWidth
            strokeCap = Paint.Cap.ROUND
            color = Color.TRANSPARENT
        }

        trackPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@DailyReportTotalProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#0CFFFFFF")
        }
    }

    /**
     * Color stops sit at 0, the arc's start and the arc's end as fractions of the full circle, so
     * the middle color falls at the arc's start and fades back to the edge color by its end; e.g.
     * start 90 and sweep 90 give stops 0, 0.25, 0.5.
     */
    private fun createGradient(type: String, startAngle: Float, sweepAngle: Float): SweepGradient {
        val offsets = floatArrayOf(
            0f,
            startAngle / 360f,
            (startAngle + sweepAngle) / 360f,
        )
        val colorRes = when (type) {
            "walk" -> intArrayOf(
                Color.parseColor("#00D24E"),
                Color.parseColor("#3DFF0E"),
                Color.parseColor("#00D24E")
            )
            "sleep" -> intArrayOf(
                Color.parseColor("#5F4FFF"),
                Color.parseColor("#9958FF"),
                Color.parseColor("#5F4FFF")
            )
            "traffic" -> intArrayOf(
                Color.parseColor("#FF9047"),
                Color.parseColor("#FFC95E"),
                Color.parseColor("#FF9047")
            )
            "stay" -> intArrayOf(
                Color.parseColor("#FF6464"),
                Color.parseColor("#FF6EC0"),
                Color.parseColor("#FF6464")
            )
            "work" -> intArrayOf(
                Color.parseColor("#52D8FF"),
                Color.parseColor("#4BFFFD"),
                Color.parseColor("#52D8FF")
            )
            else -> intArrayOf(
                Color.parseColor("#929292"),
                Color.parseColor("#B6B6B6"),
                Color.parseColor("#929292")
            )
        }
        // The sweep is centered at half the bounds width and height.
        return SweepGradient(
            bounds!!.width() * 1f / 2,
            bounds!!.height() * 1f / 2,
            colorRes,
            offsets
        )
    }

    /**
     * Types not listed here, and null types passed as "", take the else color, as in
     * createGradient.
     */
    private fun glowColor(type: String): Int {
        return when (type) {
            "walk" -> Color.parseColor("#335ddb8d")
            "sleep" -> Color.parseColor("#33ac7eff")
            "traffic" -> Color.parseColor("#33ffbd6f")
            "stay" -> Color.parseColor("#33ff85bf")
            "work" -> Color.parseColor("#333feeff")
            else -> Color.parseColor("#33aeaeae")
        }
    }

    /**
     * Both a redraw and a layout pass are requested on every animation frame.
     */
    private fun refresh() {
        invalidate()
        requestLayout()
    }

    /** 动画过程根据比例绘制 */
    private fun startSweepAnimation() {
        // Runs 0 to 1 over 600 ms with acceleration, so the arcs start slowly and finish fast.
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                sweepProgress = it.animatedValue as Float
                refresh()
            }
            duration = 600
        }
        sweepAnimator?.start()
    }

    private fun startPressAnimation() {
        // A 50 ms linear run; onDraw turns its value into the stroke widths.
        pressAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                pressProgress = it.animatedValue as Float
                refresh()
            }
            duration = 50
        }
        pressAnimator?.start()
    }

    /**
     * Update listeners are removed before cancel so the old animator cannot change progress again;
     * cancelPressAnimator does the same.
     */
    private fun cancelSweepAnimator() {
        sweepAnimator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }
        sweepAnimator = null
    }

    private fun cancelPressAnimator() {
        pressAnimator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }
        pressAnimator = null
    }

    fun cancelAnimations() {
        cancelSweepAnimator()
        cancelPressAnimator()
    }

    /**
     * Any exception during drawing is swallowed and that frame is left incomplete.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            if (null == bounds) return
            val tempDays = days
            if (null == tempDays || tempDays.isEmpty() || empty) {
                canvas.drawArc(bounds!!, 0f, 360f, false, trackPaint)
                return
            }
            canvas.save()
            // Rotating by -90 degrees puts angle 0 at the top, so arcs run clockwise from twelve
            // o'clock.
            canvas.rotate(-90f, (width / 2).toFloat(), (height / 2).toFloat())
            var startAngle = 0f
            var count = 0
            // Only entries with a nonzero ratio get an arc, and each of them gets one gap.
            tempDays.forEachIndexed { _, dayInfo -> if ((dayInfo.ratio?.toFloat() ?: 0f) != 0f) count++ }
            // Example: three nonzero entries leave 360 - 3 * 7.2 = 338.4 degrees to share; a
            // single entry fills the whole circle with no gap.
            val allAngle = if (count <= 1) 360f else 360 - count * gapAngle
            tempDays.forEachIndexed { index, dayInfo ->
                if ((dayInfo.ratio?.toFloat() ?: 0f) == 0f) return@forEachIndexed
                // With no selection, only the previously selected arc shrinks from maximum to
                // normal width as pressProgress goes 0 to 1; when pressProgress is already 1 every
                // arc is at normal width.
                if (currentType == "unknow") {
                    if (dayInfo.type == previousType) {
                        // 由涟漪进入主报告,上个选中项收缩回正常宽度
                        glowPaint.strokeWidth = strokeWidth + glowWidth
                        // progressPain正常宽度-最大宽度的差量 * 进度
                        progressPaint.strokeWidth =
                            maxStrokeWidth - (maxStrokeWidth - strokeWidth) * pressProgress
                    } else {
                        // 正常效果
                        glowPaint.strokeWidth = strokeWidth + glowWidth
                        progressPaint.strokeWidth = strokeWidth
                    }
                } else {
                    // With a selection, the selected arc grows and the previous one shrinks; e.g.
                    // at density 2 and pressProgress 0.5 the selected arc is 24 px wide with a 34
                    // px glow, and other arcs draw no glow.
                    when (dayInfo.type) {
                        currentType -> {
                            // 选中项正在放大
                            glowPaint.strokeWidth =
                                strokeWidth + (maxStrokeWidth - strokeWidth) * pressProgress + glowWidth
                            progressPaint.strokeWidth =
                                strokeWidth + (maxStrokeWidth - strokeWidth) * pressProgress
                        }
                        previousType -> {
                            // 由涟漪进入涟漪,上个选中的正在收缩
                            glowPaint.strokeWidth = 0f
                            progressPaint.strokeWidth =
                                maxStrokeWidth - (maxStrokeWidth - strokeWidth) * pressProgress
                        }
                        else -> {
                            // 未选中项正常宽度
                            glowPaint.strokeWidth = 0f
                            progressPaint.strokeWidth = strokeWidth
                        }
                    }
                }
                // Example: ratio 0.25 of 338.4 degrees gives 84.6 degrees, drawn at that length
                // times sweepProgress during the sweep animation.
                val sweepAngle = allAngle * (dayInfo.ratio?.toFloat() ?: 0f)
                // Draw glow
                glowPaint.setShadowLayer(glowWidth, 0f, 0f, glowColor(dayInfo.type ?: ""))
                canvas.drawArc(bounds!!, startAngle, sweepAngle * sweepProgress, false, glowPaint)
                // Draw progress
                val gradient =
                    gradientCache[dayInfo.type] ?: createGradient(dayInfo.type ?: "", startAngle, sweepAngle).also {
                        gradientCache[dayInfo.type ?: ""] = it
                    }
                // The cached gradient is reused for every later frame of the same type, even
                // though startAngle is recomputed each time.
                progressPaint.shader = gradient
                canvas.drawArc(
                    bounds!!,
                    startAngle,
                    sweepAngle * sweepProgress,
                    false,
                    progressPaint
                )
                // The sector uses startAngle - 90 because Path coordinates are not affected by the
                // canvas rotation, and the rectangle is pushed outward by half the maximum stroke
                // plus glow so taps on the widest stroke still hit; closing to the view center
                // makes it a wedge.
                pathCache[dayInfo.type] ?: run {
                    val r: Float = (maxStrokeWidth + glowWidth) / 2
                    val rectF = RectF(
                        bounds!!.left - r,
                        bounds!!.top - r,
                        bounds!!.right + r,
                        bounds!!.bottom + r
                    )
                    val path = Path()
                    path.addArc(rectF, startAngle - 90, sweepAngle)
                    path.lineTo((width / 2).toFloat(), (height / 2).toFloat())
                    path.close()
                    pathCache[dayInfo.type ?: ""] = path
                }
                // The next arc starts after this arc's full angle plus one gap, even while the
                // sweep animation draws it shorter.
                startAngle += sweepAngle + gapAngle
            }
            canvas.restore()
        } catch (e: Exception) {
        }
    }

    /**
     * Bounds are inset from the padding by half of the widest stroke plus glow, e.g. (28 + 10) / 2
     * = 19 px at density 2, so the thickest arc stays inside the view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 计算辉光后的实际绘制矩形
        val adjustedMaxStroke = maxStrokeWidth + glowWidth
        val half = adjustedMaxStroke / 2
        bounds = RectF(
            paddingLeft.toFloat() + half,
            paddingTop.toFloat() + half,
            width.toFloat() - paddingRight - half,
            height.toFloat() - paddingBottom - half
        )
        refresh()
    }

    /**
     * On a tap, each cached sector is tested in map order; the first one holding the point reports
     * every day of that type and consumes the event, and a tap outside all sectors reports a
     * DayInfo of type "unknow".
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                tapPending = true
            }
            MotionEvent.ACTION_MOVE -> {
                // A move of 10 px or more on either axis turns the gesture into a non-tap; moving
                // back within range makes it a tap again.
                val moved = abs(downX - x) >= 10f || abs(downY - y) >= 10f
                tapPending = !moved
            }
            MotionEvent.ACTION_CANCEL -> {
                tapPending = false
            }
            MotionEvent.ACTION_UP -> {
                if (tapPending) {
                    // 判断点中了哪一段环
                    pathCache.forEach { (type, path) ->
                        path?.let { p ->
                            // 获取路径的边界
                            val bounds = RectF()
                            p.computeBounds(bounds, true)
                            // 创建一个 Region 对象，表示这个 Path 的区域
                            val region = Region()
                            // The path is clipped to its own bounding box so the Region holds the
                            // wedge's pixel area.
                            region.setPath(p, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
                            // 判断触摸点是否在这个 Path 内
                            if (region.contains(x.toInt(), y.toInt())) {
                                // 遍历查找被点击的数据
                                days?.forEachIndexed { index, dayInfo ->
                                    if (dayInfo.type == type) {
                                        ringClickListener?.invoke(dayInfo, this)
                                    }
                                }
                                return true
                            }
                        }
                    }
                    //  点击了空白处
                    ringClickListener?.invoke(DayInfo("unknow", "", "", "", "", ""), this)
                }
            }
        }
        // Events that are not a tap on an arc fall through to the default View handling.
        return super.onTouchEvent(event)
    }

    /**
     * Ratios are each value over the sum of values, with a 5% floor and a correction that spreads
     * any excess over the larger entries; exceptions stop the work silently.
     */
    private fun normalizeDayValues(tempDays: List<DayInfo>?) {
        try {
            if (null == tempDays || tempDays.isEmpty()) {
                return
            }
            var total = 0f
            // 计算总和
            tempDays.forEachIndexed { index, dayInfo ->
                var value = dayInfo.data?.toFloat() ?: 0f
                if (value == 0f) return@forEachIndexed
                // Walk data is divided by 60 and then by 100 before being weighed, e.g. 6000
                // becomes 1.0.
                if (dayInfo.type == "walk") {
                    value = (dayInfo.data?.toFloat() ?: 0f).div(60).div(100)
                }
                total += value
            }
            var totalWeight = 0f
            // 计算百分比
            if (total != 0f) {
                tempDays.forEachIndexed { index, dayInfo ->
                    var value = dayInfo.data?.toFloat() ?: 0f
                    if (value == 0f) {
                        dayInfo.ratio = "0.0"
                        return@forEachIndexed
                    }
                    if (dayInfo.type == "walk") {
                        value = (dayInfo.data?.toFloat() ?: 0f).div(60).div(100)
                    }
                    // Any nonzero share below 5% is raised to 0.05 so it stays visible and
                    // tappable.
                    dayInfo.ratio = (value / total).let {
                        if (it < 0.05f) {
                            0.05f
                        } else {
                            it
                        }
                    }.toString()
                    totalWeight += (dayInfo.ratio?.toFloat() ?: 0f)
                }
            }
            // Example: shares 0.01 and 0.99 become 0.05 and 0.99, total 1.04 and excess 0.04; only
            // 0.99 can lose 0.04 and keep 0.05, so it drops to 0.95 and the total returns to 1.
            if (totalWeight != 1f && totalWeight != 0f) {
                val excess = totalWeight - 1
                val reduceItems = tempDays.filter { day ->
                    (day.ratio?.toFloat() ?: 0f) - excess >= 0.05f
                }
                val reduceCount = reduceItems.size
                if (reduceCount > 0) {
                    val reducePer = excess / reduceCount
                    reduceItems.forEach { day ->
                        day.ratio = ((day.ratio?.toFloat() ?: 0f) - reducePer).toString()
                    }
                }
            }
            // All values were zero, so onDraw shows only the empty track.
            if (totalWeight == 0f) {
                empty = true
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Moving from a selection to none animates the old arc back to normal width; from none to none
     * just sets full progress; any move to a selected type runs the grow animation.
     */
    fun setRingClickType(type: String) {
        previousType = currentType
        this.currentType = type
        if (currentType == "unknow") {
            if (previousType != "unknow") {
                // 由信息进入总报告
                cancelPressAnimator()
                startPressAnimation()
            } else {
                // 由涟漪进入总报告
                pressProgress = 1f
                refresh()
            }
        } else {
            // 由主报告进入涟漪
            cancelPressAnimator()
            startPressAnimation()
        }
    }

    /**
     * The callback receives the tapped DayInfo, or an "unknow" DayInfo for a tap on empty space.
     */
    fun setRingClick(block: (dayInfo: DayInfo, viewInstance: View) -> Unit) {
        this.ringClickListener = block
    }

    /**
     * Press progress is forced to 1 and both animators are stopped before new data arrives, and
     * both caches are cleared so gradients and hit paths are rebuilt from the new angles on the
     * next draw.
     */
    fun setTimeCategoryBean(tempDays: List<DayInfo>?) {
        pressProgress = 1f
        this.pressProgress = 1f
        cancelSweepAnimator()
        cancelPressAnimator()
        days = tempDays
        try {
            // 清除缓存的梯度
            gradientCache.clear()
            pathCache.clear()
            // A null or empty list draws only the track, without the sweep animation.
            if (null == tempDays || tempDays.isEmpty()) {
                empty = true
                refresh()
            } else {
                empty = false
                normalizeDayValues(tempDays)
                startSweepAnimation()
            }
        } catch (e: Exception) {
        }
    }

}
