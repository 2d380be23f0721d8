/*
 * A vertical RecyclerView that keeps ACTION_UP from its own touch handling when the finger has not
 * moved beyond touchSlop. On each ACTION_DOWN, an item touch listener checks where the touch lands
 * within the row under it and decides whether to call a() on the optional b_2 helper. That check
 * tests the row's ivPanelSwitch, kivInputCommentView and btnSendComment views with isPointInView
 * but never intercepts the gesture. The startScroll flag can also be read and overwritten from
 * outside.
 */
package app.renratec.bind.framework.view.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import jh.b_2
import utils.DensityUtils

class HookActionUpRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var startScroll = false

    private var downX = 0f
    private var downY = 0f

    private val touchSlop: Float

    /**
     * Set through setPanelSwitchHelper; while it is null, the down-touch checks still run but call
     * nothing.
     */
    private var panelSwitchHelper: b_2? = null

    init {
        layoutManager = LinearLayoutManager(context)
        addOnItemTouchListener(object : OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // a() is called when the touch misses every row, when the row lacks the switch or
                // input view, or when the point is not both inside the switch or input and inside
                // the send button. For example, a touch inside the input but outside the send
                // button calls a().
                if (e.action == MotionEvent.ACTION_DOWN) {
                    val currentView = rv.findChildViewUnder(e.x, e.y)
                    if (currentView == null) {
                        panelSwitchHelper?.a()
                        return false
                    } else {
                        val rvInput = currentView.findViewById<View>(R.id.kivInputCommentView)
                        val btnSendComment = currentView.findViewById<View>(R.id.btnSendComment)
                        val ivPanelSwitch = currentView.findViewById<View>(R.id.ivPanelSwitch)
                        if (ivPanelSwitch == null || rvInput == null) {
                            panelSwitchHelper?.a()
                        } else {
                            if (!((isPointInView(ivPanelSwitch, e) || isPointInView(rvInput, e)) && isPointInView(
                                    btnSendComment,
                                    e
                                ))
                            ) {
                                panelSwitchHelper?.a()
                            }
                        }
                    }
                }
                // Returns false on every path, so the listener only observes and the RecyclerView
                // keeps handling the gesture.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })
        touchSlop = DensityUtils.dp(8f)
    }

    fun getStartScroll() = startScroll

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        if (e.action == MotionEvent.ACTION_DOWN) {
            startScroll = false
            downX = x
            downY = y
        }
        if (e.action == MotionEvent.ACTION_MOVE) {
            // Recomputed on every move from the down point, so a finger that drifts past touchSlop
            // and then back counts as not scrolling again.
            startScroll =
                Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop
        }
        var result = false
        // When no scroll has started, ACTION_UP is not passed to RecyclerView and false is
        // returned.
        if (e.action == MotionEvent.ACTION_UP && !startScroll) {
            // 若不滑动，不处理事件
        } else {
            result = super.onTouchEvent(e)
        }
        return result
    }

    private fun isPointInView(targetView: View?, event: MotionEvent): Boolean {
        if (targetView == null) {
            return false
        }
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        // Uses screen coordinates with strict bounds, so edge pixels count as outside. A view at
        // (100, 500) sized 200 x 80 contains rawX 150, rawY 540, but not rawX 100.
        return location[0] < event.rawX && event.rawX < location[0] + targetView.width && location[1] < event.rawY && event.rawY < location[1] + targetView.height
    }

    fun setPanelSwitchHelper(panelSwitchHelper: b_2) {
        this.panelSwitchHelper = panelSwitchHelper
    }

    /**
     * A value set here is replaced at the next ACTION_DOWN or ACTION_MOVE.
     */
    fun setStartScroll(startScroll: Boolean) {
        this.startScroll = startScroll
    }
}
