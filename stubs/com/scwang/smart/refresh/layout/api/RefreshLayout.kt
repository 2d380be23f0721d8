// Stand-in for SmartRefreshLayout's layout interface (io.github.scwang90:refresh-layout-kernel; see SmartRefreshLayout.kt):
// what a refresh or load-more listener is handed.
package com.scwang.smart.refresh.layout.api

interface RefreshLayout
