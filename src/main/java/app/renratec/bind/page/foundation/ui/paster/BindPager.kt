/*
 * Wraps a Compose HorizontalPager so callers give only a page count, a starting page and a content
 * lambda that is told whether its page is current. The start is clamped into range. One effect
 * scrolls to it when it or the count changes, and another reports each new current page through
 * onPageChanged.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

/**
 * 左右滑动容器。
 */
@Composable
fun BindPager(
    pageCount: Int,
    initialPage: Int = 0,
    userScrollEnabled: Boolean = true,
    onPageChanged: ((Int) -> Unit)? = null,
    content: @Composable (Int, Boolean) -> Unit,
) {
    // With zero pages the range below would be 0..-1, which coerceIn rejects, so nothing is
    // composed.
    if (pageCount <= 0) return

    // For example, initialPage 7 with pageCount 3 becomes 2, and -1 becomes 0.
    val safeInitial = initialPage.coerceIn(0, pageCount - 1)
    val pagerState = rememberPagerState(initialPage = safeInitial, pageCount = { pageCount })

    // 外部改变 initialPage 时，把 pager 跳到对应位置。
    LaunchedEffect(safeInitial, pageCount) {
        if (pagerState.currentPage != safeInitial) {
            pagerState.scrollToPage(safeInitial)
        }
    }

    // 把 pager 内部切页通知外部（监听 currentPage）。
    LaunchedEffect(pagerState.currentPage) {
        // This is keyed on currentPage, so it also fires once on first composition with the
        // starting page.
        onPageChanged?.invoke(pagerState.currentPage)
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        userScrollEnabled = userScrollEnabled,
    ) { idx ->
        // 第二个参数表示该页是否为当前页。
        content(idx, pagerState.currentPage == idx)
    }
}
