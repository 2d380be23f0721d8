/*
 * Shows a list of image paths as an auto-advancing horizontal carousel with a row of dot
 * indicators. GlobalCarousel owns one PagerState that CarouselView pages through and IndicatorView
 * reads, so the visible image and the highlighted dot both come from the same current page taken
 * modulo the image count. With two or more images the pager is given Int.MAX_VALUE pages and
 * starts near the middle, so the user can swipe either way without reaching an end. A timer
 * coroutine advances one page every three seconds, and an empty list renders only a blank box of
 * the requested height.
 */
package app.ui.common

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import androidx.compose.animation.core.FastOutSlowInEasing
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.style.AlignItems
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.BoxStyle
import ui.style.BoxStyle3
import ui.style.FlexStyle2
import ui.style.ImageStyle

@Composable
fun GlobalCarousel(
    images: List<String>,
    height: String = "320"
) {
    // Scope for launching each animated scroll, so the timer loop can keep its own delay running.
    val scope = rememberCoroutineScope()
    // With two or more images the pager is virtually endless and starts in the middle
    val pagerState = rememberPagerState(
        initialPage = if (images.size >= 2) 1073741823 else images.size
    ) { if (images.size >= 2) Int.MAX_VALUE else images.size }
    // Inactive dot, which differs from the active one only in colour; the very large radius makes
    // the 8 by 8 box round.
    val unitStyle = BoxStyle(
        width = "8",
        height = "8",
        backgroundColor = "global_color_black_10",
        radius = BindRadius.all("9999")
    )
    val activeUnitStyle = BoxStyle(
        width = "8",
        height = "8",
        backgroundColor = "global_color_black_100",
        radius = BindRadius.all("9999")
    )
    // With no images nothing is paged, but a box of the same height keeps the layout from
    // collapsing.
    if (images.isEmpty()) {
        BindGeometry(
            style = BoxStyle(
                width = "fill-container",
                height = height
            )
        )
    } else {
        // Keyed on Unit, so the loop starts once when this branch enters composition and stops
        // when it leaves.
        LaunchedEffect(Unit) {
            while (true) {
                delay(3000)
                // The scroll is launched rather than awaited, so the 3000 ms tick is counted from
                // the previous tick, not from the end of the 500 ms animation.
                scope.launch {
                    // The modulo wraps the last page back to 0: (Int.MAX_VALUE - 1 + 1) %
                    // Int.MAX_VALUE is 0.
                    pagerState.animateScrollToPage(
                        page = (pagerState.currentPage + 1) % Int.MAX_VALUE,
                        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing)
                    )
                }
            }
        }
        // The indicator is stacked with the pager and aligned to the bottom.
        BindStack(
            style = BoxStyle3(
                width = "fill-container",
                stackAlign = StackAlign.Bottom
            )
        ) {
            CarouselView(images = images, height = height, pagerState = pagerState)
            IndicatorView(
                count = images.size,
                pagerState = pagerState,
                unitStyle = unitStyle,
                activeUnitStyle = activeUnitStyle
            )
        }
    }
}

@Composable
private fun CarouselView(
    images: List<String>, height: String, pagerState: PagerState
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
    ) { page ->
        BindRow(
            style = FlexStyle2(
                width = "fill-container",
                height = height,
                alignItems = AlignItems.Center,
                justifyContent = JustifyContent.Center
            )
        ) {
            // Maps the virtual page to a real image; with 3 images the start page 1073741823 is 3
            // × 357913941, so it shows images[0].
            BindImage(
                path = images[page % images.size],
                style = ImageStyle(
                    height = height
                )
            )
        }
    }
}

@Composable
private fun IndicatorView(
    count: Int, pagerState: PagerState, unitStyle: BoxStyle, activeUnitStyle: BoxStyle
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.all("2"),
            gap = "8",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        )
    ) {
        for (i in 0 until count) {
            BindGeometry(
                style = if (pagerState.currentPage % count == i) {
                    activeUnitStyle
                } else {
                    unitStyle
                }
            )
        }
    }
}
