// Stand-in for SmartRefreshLayout's listeners (io.github.scwang90:refresh-layout-kernel; see SmartRefreshLayout.kt).
package com.scwang.smart.refresh.layout.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout

fun interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout)
}

fun interface OnLoadMoreListener {
    fun onLoadMore(refreshLayout: RefreshLayout)
}
