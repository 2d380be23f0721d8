// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel). The served 2.1.0 is compiled against
// the pre-androidx support library (android.support.v4.view.NestedScrollingParent and helpers), which this build can't
// load without a jetifier. A pull-to-refresh frame: its content goes into androidx's SwipeRefreshLayout (pulling down
// refreshes); with load-more on, a list scrolled to its end asks for more; the finish calls end either.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
    private val swipe = SwipeRefreshLayout(context)
    private var loadMoreListener: OnLoadMoreListener? = null
    private var enableLoadMore = true
    private var autoLoadMore = true
    private var loadingMore = false
    private var noMoreData = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        val content = (0 until childCount).map { getChildAt(it) }
        removeAllViews()
        content.forEach { swipe.addView(it) }
        addView(swipe, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        content.filterIsInstance<RecyclerView>().forEach { list ->
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0 && autoLoadMore && !recyclerView.canScrollVertically(1)) loadMore()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) loadMore()
                }
            })
        }
    }

    private fun loadMore() {
        val listener = loadMoreListener ?: return
        if (!enableLoadMore || loadingMore || noMoreData || swipe.isRefreshing) return
        loadingMore = true
        listener.onLoadMore(this)
    }

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout {
        swipe.setOnRefreshListener {
            noMoreData = false
            listener.onRefresh(this)
        }
        return this
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout {
        loadMoreListener = listener
        return this
    }

    fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        enableLoadMore = enabled
        return this
    }

    /** Whether reaching the list's end while scrolling loads more by itself (else only once the scroll stops there). */
    fun setEnableAutoLoadMore(enabled: Boolean): RefreshLayout {
        autoLoadMore = enabled
        return this
    }

    fun finishRefresh(): RefreshLayout {
        swipe.isRefreshing = false
        return this
    }

    fun finishRefreshWithNoMoreData(): RefreshLayout {
        noMoreData = true
        return finishRefresh()
    }

    fun finishLoadMore(): RefreshLayout {
        loadingMore = false
        return this
    }

    fun finishLoadMoreWithNoMoreData(): RefreshLayout {
        noMoreData = true
        return finishLoadMore()
    }
}
