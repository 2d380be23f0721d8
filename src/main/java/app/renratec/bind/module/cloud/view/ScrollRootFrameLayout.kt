/*
 * Root layout that shares each touch among a content view inside the scroll view, the scroll view
 * itself and a cover view, all found by attribute ids once inflation finishes. The content view is
 * offered every event first. If it declines and the header is still mostly showing, the cover and
 * then the scroll view get the touch; otherwise normal dispatch applies.
 */
package app.renratec.bind.module.cloud.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.renratec.bind.R

/**
 * @Description 滚动根视图
 */
class ScrollRootFrameLayout : FrameLayout {
    /**
     * 封面视图
     */
    private var coverViewId = 0

    private var coverView: FrameLayout? = null

    /**
     * 滚动视图
     */
    private var scrollViewId = 0

    private var scrollView: NestedScrollViewWrapper? = null

    /**
     * 滚动内容视图
     */
    private var contentViewId = 0

    private var contentView: ViewGroup? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.ScrollRootFrameLayout
        )
        coverViewId = ta.getResourceId(0, 0)
        scrollViewId = ta.getResourceId(1, 0)
        contentViewId = ta.getResourceId(2, 0)
        ta.recycle()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.dispatchTouchEvent(ev)
        // If any of the three views was not found, touches dispatch as usual.
        val coverView = coverView ?: return super.dispatchTouchEvent(ev)
        val scrollView = scrollView ?: return super.dispatchTouchEvent(ev)
        val contentView = contentView ?: return super.dispatchTouchEvent(ev)

        // The content sits inside the scroll view, so the event is moved into its coordinates first.
        val myLocation = IntArray(2).also { getLocationOnScreen(it) }
        // Locations are read on every event because the content moves on screen as the scroll view
        // scrolls.
        val contentLocation = IntArray(2).also { contentView.getLocationOnScreen(it) }
        val offsetX = (myLocation[0] - contentLocation[0]).toFloat()
        val offsetY = (myLocation[1] - contentLocation[1]).toFloat()
        ev.offsetLocation(offsetX, offsetY)
        val handled = contentView.dispatchTouchEvent(ev)
        // Undoing the shift lets the cover, the scroll view and super see the event in this
        // layout's own coordinates.
        ev.offsetLocation(-offsetX, -offsetY)
        if (handled) return true

        val headerTouchableHeight = scrollView.headerTouchableHeight ?: 0
        // 从原点到头部可滚动距离+滚动进度小于40%，分发封面和视图事件
        return (if (scrollView.scrollProgress < 0.4 && headerTouchableHeight >= ev.rawY) {
            coverView.dispatchTouchEvent(ev) || scrollView.dispatchTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        coverView = findViewById(coverViewId)
        scrollView = findViewById(scrollViewId)
        contentView = findViewById(contentViewId)
    }
}
