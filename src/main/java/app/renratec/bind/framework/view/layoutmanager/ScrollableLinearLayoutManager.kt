/*
 * LinearLayoutManager whose scrolling can be switched off at runtime: clearing scrollingEnabled
 * blocks both axes.
 */
package app.renratec.bind.framework.view.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 能够控制能否滚动的 layout manager
 */
class ScrollableLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    /** 是否可以滚动, 默认为 true */
    var scrollingEnabled: Boolean = true
    /**
     * Scrolls only when the base orientation allows this axis and scrollingEnabled is true.
     */
    override fun canScrollHorizontally(): Boolean {
        return super.canScrollHorizontally() && scrollingEnabled
    }

    override fun canScrollVertically(): Boolean {
        return super.canScrollVertically() && scrollingEnabled
    }
}
