/*
 * Records where each gesture starts and, on every move, tells the parent whether it may take over,
 * based on the dominant drag axis and whether this list can still scroll that way. The event then
 * always goes on to normal RecyclerView handling.
 */
package app.renratec.bind.module.dlna.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import log.LogManager
import kotlin.math.abs

/**
 * RecyclerView placed inside a ViewPager2: decides from the drag direction
 * whether the parent may intercept the touch stream.
 */
class RecyclerViewAtViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RecyclerView(context, attrs, defStyleAttr)
{
    private var startX: Int = 0
    private var startY: Int = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                // Blocks the parent at first, so the early moves reach this list before any
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)
                LogManager.getInstance().debug("onHorizontalActionMove endX:$endX endY:$endY disX:$disX disY:$disY")
                if (disX > disY) {
                    // For example, a 200 px horizontal drag with 40 px vertical passes the 150 px
                    // threshold, so the parent stays blocked only while the list can still scroll
                    // that way. A 100 px drag stays blocked.
                    if (disX > 150) {
                        parent.requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX))
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY))
                }
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
