/*
 * Day cells of a month view: onPreviewHook sets the circle radius and the stroke style of
 * mSchemePaint, and onDrawScheme outlines a centred circle. When calendar.p() holds,
 * onDrawSelected and onDrawText draw a circle with paint i. onDrawText picks the paint for the day
 * number from selection, scheme, calendar.p() and calendar.q().
 */
package app.renratec.bind.framework.task.phone

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

class PhoneUsageMonthView(context: Context) : MonthView(context) {
    private var mRadius: Int = 0

    override fun onPreviewHook() {
        // Integer division runs first: with q 100 and p 80, the radius is 80 / 5 * 2 = 32; it
        // stays 0 until this hook runs.
        mRadius = q.coerceAtMost(p) / 5 * 2
        mSchemePaint.style = Paint.Style.STROKE
        mSchemePaint.strokeWidth = 4f
    }

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {
        val cx: Int = x + q / 2
        val cy: Int = y + p / 2
        canvas!!.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSchemePaint)
    }

    override fun onDrawSelected(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        // Both branches return true, so the result does not depend on calendar.p().
        return if (calendar!!.p()) {
            val cx: Int = x + q / 2
            val cy: Int = y + p / 2
            canvas!!.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), i)
            true
        } else {
            true
        }
    }

    override fun onDrawText(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // Circles and text share the horizontal centre x + q / 2, and the text baseline is offset
        // r below y.
        val baselineY = r + y
        val cx = x + q / 2

        if (isSelected) {
            canvas!!.drawText(
                calendar!!.d().toString(), cx.toFloat(), baselineY.toFloat(), k_3
            )
        } else if (hasScheme) {
            canvas!!.drawText(
                calendar!!.d().toString(),
                cx.toFloat(),
                baselineY.toFloat(),
                if (calendar.p()) l else if (calendar.q()) j else c
            )
        } else {
            // Unlike the scheme branch, a plain day also gets the circle with paint i when
            // calendar.p() holds.
            if (calendar != null && calendar.p()) {
                val cx: Int = x + q / 2
                val cy: Int = y + p / 2
                canvas!!.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), i)
            }
            canvas!!.drawText(
                calendar!!.d().toString(),
                cx.toFloat(),
                baselineY.toFloat(),
                if (calendar.p()) l else if (calendar.q()) b else c
            )
        }
    }
}
