/*
 * A SmartRefreshLayout that applies the same still-tap rule as HookActionUpRecyclerView:
 * onTouchEvent records the down point, tracks whether movement passed touchSlop, and drops
 * ACTION_UP when it did not. During construction it passes W a lambda that posts d() through
 * MessageSender, then calls f(false). setRecyclerView stores the list used by
 * onInterceptTouchEvent and calls g(false).
 */
package app.renratec.bind.framework.view.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import messaging.MessageSender
import utils.DensityUtils

class HookActionUpSmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    SmartRefreshLayout(context, attrs) {
    private var recyclerView: RecyclerView? = null
    private var startScroll = false

    private var downX = 0f
    private var downY = 0f

    /**
     * Uses the same DensityUtils.dp(8f) threshold as the RecyclerView, compared on each axis
     * separately.
     */
    private val touchSlop = DensityUtils.dp(8f)

    init {
        // 回调时通过 MessageSender 投递 d()
        W {
            MessageSender.post { d() }
        }
        f(false)
    }

    fun getStartScroll() = startScroll

    fun setRecyclerView(view: RecyclerView) {
        this.recyclerView = view
        g(false)
    }

    fun setStartScroll(startScroll: Boolean) {
        // A value set here is overwritten at the next ACTION_DOWN or ACTION_MOVE.
        this.startScroll = startScroll
    }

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
            startScroll =
                Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop
        }
        var result = false
        // A tap that never passed touchSlop keeps its ACTION_UP from SmartRefreshLayout, and false
        // is returned for it.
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
        // A hit test in screen coordinates with strict edges, like the RecyclerView's; a null view
        // gives false.
        return location[0] < event.rawX && event.rawX < location[0] + targetView.width && location[1] < event.rawY && event.rawY < location[1] + targetView.height
    }

    /**
     * Returns false on every path without calling super, so this layout never intercepts through
     * this method. On ACTION_DOWN it returns early when no RecyclerView is set or when no row lies
     * under the point.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // 事件拦截，触发子View事件的机会
        if (e != null && e.action == MotionEvent.ACTION_DOWN) {
            val currentView =
                recyclerView?.findChildViewUnder(e.x, e.y) ?: return false
            val rvInput = currentView.findViewById<View>(R.id.kivInputCommentView)
            val btnSendComment = currentView.findViewById<View>(R.id.btnSendComment)
            val ivPanelSwitch = currentView.findViewById<View>(R.id.ivPanelSwitch)
            if (ivPanelSwitch == null || rvInput == null) {
                // 输入控件缺失时不处理
            } else {
                if ((isPointInView(ivPanelSwitch, e) || isPointInView(rvInput, e)) && isPointInView(
                        btnSendComment,
                        e
                    )
                ) {
                    // 仅检测触摸位置，不拦截
                }
            }
        }
        return false
    }
}
