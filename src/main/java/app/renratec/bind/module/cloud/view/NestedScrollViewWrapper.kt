/*
 * Scroll container that lets a CloudHeaderView scroll away before a nested scrolling child moves,
 * and reports how far it has gone. On an upward child scroll, onNestedPreScroll takes what the
 * header can still give up, scrolls itself by it and marks it consumed. The resulting
 * onScrollChanged stores the offset in the header, turns it into scrollProgress, fades the cover
 * and notifies scrollListener. scrollEnabled switches off touch scrolling and the downward
 * hand-off from children.
 */
package app.renratec.bind.module.cloud.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.renratec.bind.R
import gd.logger

/**
 * @Description 封装的 NestedScrollView
 */
class NestedScrollViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {
    interface ScrollProgressListener {
        fun onProgressChanged(isExpand: Boolean, progress: Float)
    }

    /**
     * 滚动进度（0-1）
     */
    var scrollProgress: Float = 0f
        private set

    /**
     * 头部视图资源Id
     */
    private var headerResId = 0

    /**
     * 是否已经滚动到头部
     */
    private var headerFullyScrolled = false

    /**
     * 头部视图
     */
    private var headerView: CloudHeaderView? = null

    /**
     * 是否允许滚动
     */
    var scrollEnabled = true

    /**
     * 滚动进度变化监听器
     */
    var scrollListener: ScrollProgressListener? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollViewWrapper)
        headerResId = ta.getResourceId(0, 0)
        ta.recycle()
    }

    /**
     * An explicit header id wins, otherwise the first child of the first child is tried; anything
     * that is not a CloudHeaderView gives null.
     */
    private fun findHeaderView(): CloudHeaderView? = when {
        headerResId != 0 -> findViewById<View>(headerResId) as? CloudHeaderView
        getChildAt(0) is ViewGroup -> {
            ((getChildAt(0) as ViewGroup).getChildAt(0) as? CloudHeaderView)
        }

        else -> null
    }

    fun getHeaderFullyScrolled() = headerFullyScrolled

    fun getHeaderTouchableHeight() = headerView?.touchableHeight

    fun scrollToHeader() {
        // consumeSpaceRemain is the distance still to scroll from the current position.
        headerView?.consumeSpaceRemain?.let { smoothScrollBy(0, it) }
        // Set at once, before the smooth scroll ends; each following onScrollChanged overwrites it
        // from the real offset.
        headerFullyScrolled = true
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // 父布局（NestedScrollViewWrapper）优先滚动自己
        val headerView = headerView
        if (headerView == null) {
            logger.error("onNestedPreScroll -> headerView is null")
            super.onNestedPreScroll(target, dx, dy, consumed, type)
            return
        }
        logger.debug("---------")
        logger.debug("onNestedPreScroll -> dy($dy) canScrollUp(${headerView.canScrollUp()})")
        // Only upward steps are taken here; downward steps arrive later in onNestedScroll as the
        // child's unconsumed remainder.
        if (dy > 0 /* 滚动方向向上 */ && headerView.canScrollUp()) {
            val realConsumeDy = headerView.consumeScroll(dy)
            logger.debug("onNestedPreScroll -> realConsumeDy($realConsumeDy)")
            scrollBy(0, realConsumeDy)
            // The child then scrolls only the rest: dy 80 with 50 left to give moves this view 50
            // and the child 30.
            consumed[1] = realConsumeDy
        }
    }

    /**
     * The same guard appears in all three overloads because a child may use any of the nested
     * scrolling API levels.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Negative dyUnconsumed is downward scroll the child could not use; dropping it while
        // disabled keeps this view and the header in place.
        if (dyUnconsumed < 0 && !scrollEnabled) return
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        if (dyUnconsumed < 0 && !scrollEnabled) return
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        if (dyUnconsumed < 0 && !scrollEnabled) return
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        headerView = findHeaderView()
    }

    /**
     * When disabled, this view neither intercepts nor consumes touches, so children and parents
     * handle them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = scrollEnabled && super.onInterceptTouchEvent(ev)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        headerView?.let {
            it.scrolledHeight = t
            // t 100 with scrollGap 400 gives 0.25; values above 1 are ignored by updateCoverAlpha.
            val progress = t.toFloat() / it.scrollGap
            logger.debug("onScrollChanged -> progress($progress)")
            scrollProgress = progress
            // Exactly 1 only when t equals scrollGap.
            headerFullyScrolled = progress == 1f
            scrollListener?.onProgressChanged(headerFullyScrolled, scrollProgress)
            it.updateCoverAlpha(progress)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent) = scrollEnabled && super.onTouchEvent(ev)
}
