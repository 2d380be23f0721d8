/*
 * Shows a lazy column or row chosen by the style, reports touch-start, visible-item and
 * reach-start/end events, carries out versioned scroll commands, and can hold the list at its last
 * item. All observers share one LazyListState. They also share the isScrollingToIndex flag: it is
 * raised while an Index command is pending, and the two end-pinning observers skip their jumps
 * while it is set, so they do not fight that scroll. Each observer installs its effects only when
 * its callback or pinning flag is present.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.ui.event.LongPressSizeEvent
import app.ui.event.ScrollListEvent
import app.bind.BindListScroll
import app.bind.ScrollTarget
import ui.style.StackStyle
import util2.SizeParser
import util2.bindModifier
import app.widget.PinnedScrollItem

/**
 * A lazy list, vertical or horizontal depending on the style, that reports scroll events
 * and can keep its end pinned when the content or the viewport changes.
 */
@Composable
fun BindList(
    style: StackStyle = StackStyle(),
    event: ScrollListEvent = ScrollListEvent(),
    modifier: PinnedScrollItem = PinnedScrollItem(),
    scrollCommand: BindListScroll? = null,
    content: LazyListScope.() -> Unit
) {
    // Returning before Body drops all remembered state while hidden, so when the list is shown
    // again it starts from a fresh scroll position.
    if (!style.isVisible) return
    Body(style, event, modifier, scrollCommand, content)
}

@Composable
private fun Body(
    style: StackStyle,
    event: ScrollListEvent,
    modifier: PinnedScrollItem,
    scrollCommand: BindListScroll?,
    content: LazyListScope.() -> Unit
) {
    val listState = rememberLazyListState()
    // The flag is keyed on version and target, so each new command creates a new state object. It
    // is already true in the first composition for an Index command (e.g. version 3, target
    // Index), before the scroll effect runs. The pinning effects are keyed on this object, so they
    // restart too.
    val isScrollingToIndex = remember(scrollCommand?.requestVersion, scrollCommand?.target) {
        mutableStateOf(
            scrollCommand != null &&
                scrollCommand.requestVersion > 0 &&
                scrollCommand.target == ScrollTarget.Index
        )
    }

    ObserveReachStartIfNeeded(
        listState = listState,
        event = event
    )
    ObserveReachEndIfNeeded(
        listState = listState,
        event = event
    )
    ObserveVisibleItemsIfNeeded(
        listState = listState,
        event = event
    )
    ObserveEndPinnedOnViewportResizeIfNeeded(
        listState = listState,
        modifier = modifier,
        isScrollingToIndex = isScrollingToIndex
    )
    ObserveEndPinnedOnContentChangeIfNeeded(
        listState = listState,
        modifier = modifier,
        isScrollingToIndex = isScrollingToIndex
    )
    HandleScrollIfNeeded(
        listState = listState,
        scrollCommand = scrollCommand,
        event = event,
        isScrollingToIndex = isScrollingToIndex
    )

    BuildListContent(
        style = style,
        event = event,
        modifier = modifier,
        listState = listState,
        content = content
    )
}

@Composable
private fun BuildListContent(
    style: StackStyle,
    event: ScrollListEvent,
    modifier: PinnedScrollItem,
    listState: LazyListState,
    content: LazyListScope.() -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val baseModifier =
        Modifier
            .bindModifier(
                style = style,
                item = modifier,
                event = LongPressSizeEvent(
                    onClick = event.onClick
                )
            )
            .bindTouchStart(
                event = event,
                scope = coroutineScope
            )
    // The parsed gap becomes the spacing between items; justifyContent positions the group along
    // the scroll axis.
    val spacing = SizeParser.parseDp(style.gap)

    if (style.isVertical) {
        LazyColumn(
            modifier = baseModifier,
            state = listState,
            verticalArrangement = Arrangement.spacedBy(spacing, style.justifyContent.vertical),
            horizontalAlignment = style.alignItems.horizontal,
            content = content
        )
    } else {
        LazyRow(
            modifier = baseModifier,
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(spacing, style.justifyContent.horizontal),
            verticalAlignment = style.alignItems.vertical,
            content = content
        )
    }
}

private fun Modifier.bindTouchStart(
    event: ScrollListEvent,
    scope: CoroutineScope
): Modifier {
    // With no touch-start callback, no pointerInput is added at all.
    val onTouchStart = event.onTouchStart ?: return this
    // Keyed on the callback so a new lambda restarts the gesture loop with it.
    return pointerInput(onTouchStart) {
        awaitEachGesture {
            // requireUnconsumed = false lets the callback fire even when a child, such as a
            // clickable item, has already consumed the down event; it fires once per gesture.
            awaitFirstDown(requireUnconsumed = false)
            // Launched in the outer scope so the gesture loop does not wait for the callback
            // before watching for the next gesture.
            scope.launch { onTouchStart() }
        }
    }
}

@Composable
private fun ObserveVisibleItemsIfNeeded(
    listState: LazyListState,
    event: ScrollListEvent
) {
    val onVisibleItemsChanged = event.onVisibleItemsChanged ?: return
    // rememberUpdatedState lets the effect, keyed only on listState, call the newest callback
    // without restarting.
    val currentOnVisibleItemsChanged by rememberUpdatedState(onVisibleItemsChanged)

    LaunchedEffect(listState) {
        snapshotFlow { visibleItemIndices(listState.layoutInfo) }
            .distinctUntilChanged()
            .collectLatest { visibleIndices ->
                currentOnVisibleItemsChanged(visibleIndices)
            }
    }
}

/**
 * Keeps only items that overlap the viewport by at least one pixel. With a viewport of 0..1000, an
 * item at offset 990 with size 50 is kept, and one at offset -50 with size 50 is dropped because
 * its end equals the start.
 */
internal fun visibleItemIndices(layoutInfo: LazyListLayoutInfo): List<Int> {
    val viewportStart = layoutInfo.viewportStartOffset
    val viewportEnd = layoutInfo.viewportEndOffset
    return layoutInfo.visibleItemsInfo
        .filter { itemInfo ->
            itemInfo.offset < viewportEnd && itemInfo.offset + itemInfo.size > viewportStart
        }
        .map { itemInfo -> itemInfo.index }
}

@Composable
private fun HandleScrollIfNeeded(
    listState: LazyListState,
    scrollCommand: BindListScroll?,
    event: ScrollListEvent,
    isScrollingToIndex: MutableState<Boolean>
) {
    // Keyed on requestVersion only, so a new scroll request needs a bumped version; changing only
    // the target or index does not rerun it.
    LaunchedEffect(scrollCommand?.requestVersion) {
        if (scrollCommand == null) return@LaunchedEffect
        // A non-positive version means there is no request, and the index flag is cleared.
        if (scrollCommand.requestVersion <= 0) {
            isScrollingToIndex.value = false
            return@LaunchedEffect
        }

        // Records whether this command raised the flag, so the finally block clears it only for
        // Index commands.
        val target = scrollCommand.target == ScrollTarget.Index
        try {
            val finalIndex = if (scrollCommand.target == ScrollTarget.End) {
                scrollToEndUntilReached(listState, scrollCommand)
            } else {
                scrollCommand.index
            }
            // A negative index ends the command without scrolling; the finally block still runs.
            if (finalIndex < 0) return@LaunchedEffect

            var isTargetVisible = true
            if (scrollCommand.target == ScrollTarget.End) {
                // The content may still grow after scrolling, so repeat until the last item is fully shown.
                while (!isEndShown(listState)) {
                    scrollToEndUntilReached(listState, scrollCommand)
                }
            } else {
                if (scrollCommand.animated) {
                    listState.animateScrollToItem(finalIndex)
                } else {
                    listState.scrollToItem(finalIndex)
                }
                // The target counts as visible only if it overlaps the viewport after the scroll,
                // per visibleItemIndices.
                isTargetVisible = visibleItemIndices(listState.layoutInfo).contains(finalIndex)
            }

            if (isTargetVisible) {
                // End commands always reach here with isTargetVisible true, since their loop exits
                // only once the end is shown.
                event.onScrollTargetVisible?.invoke(scrollCommand)
            }
        } finally {
            // Also runs when a newer version cancels this effect mid-scroll, so the flag cannot
            // stay set.
            if (target) {
                isScrollingToIndex.value = false
            }
        }
    }
}

@Composable
private fun ObserveReachStartIfNeeded(
    listState: LazyListState,
    event: ScrollListEvent
) {
    if (event.onReachStart != null) {
        // Remembered per callback, so a new callback can fire even when the list already sits at
        // the start.
        var isReachStartHandled by remember(event.onReachStart) {
            mutableStateOf(false)
        }

        LaunchedEffect(listState, event.onReachStart) {
            // The start counts as reached whenever item 0 is the first visible item, even if it is
            // partly scrolled off.
            snapshotFlow { listState.firstVisibleItemIndex == 0 }
                .distinctUntilChanged()
                .collectLatest { reachedStart ->
                    if (reachedStart && !isReachStartHandled) {
                        isReachStartHandled = true
                        event.onReachStart?.invoke()
                    } else if (!reachedStart) {
                        isReachStartHandled = false
                    }
                }
        }
    }
}

@Composable
private fun ObserveReachEndIfNeeded(
    listState: LazyListState,
    event: ScrollListEvent
) {
    if (event.onReachEnd != null) {
        var isReachEndHandled by remember(event.onReachEnd) {
            mutableStateOf(false)
        }

        LaunchedEffect(listState, event.onReachEnd) {
            // The end counts as reached only when the last item's far edge is inside the viewport;
            // as with the start, it fires once per arrival.
            snapshotFlow { isLastItemFullyVisible(listState.layoutInfo) }
                .distinctUntilChanged()
                .collectLatest { reachedEnd ->
                    if (reachedEnd && !isReachEndHandled) {
                        isReachEndHandled = true
                        event.onReachEnd?.invoke()
                    } else if (!reachedEnd) {
                        isReachEndHandled = false
                    }
                }
        }
    }
}

/**
 * Returns false for an empty list or when the last item is not laid out. With viewport end 1000, a
 * last item at offset 900 with size 100 passes; with size 101 it fails.
 */
private fun isLastItemFullyVisible(layoutInfo: LazyListLayoutInfo): Boolean {
    val totalItemCount = layoutInfo.totalItemsCount
    if (totalItemCount <= 0) return false

    val lastIndex = totalItemCount - 1
    val lastVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
        ?: return false

    return lastVisibleItem.index == lastIndex &&
        lastVisibleItem.offset + lastVisibleItem.size <= layoutInfo.viewportEndOffset
}

/**
 * Also true when the last item is the first visible one. This covers a last item taller than the
 * viewport, which can never be fully visible.
 */
private fun isEndShown(listState: LazyListState): Boolean {
    val totalItemCount = listState.layoutInfo.totalItemsCount
    return isLastItemFullyVisible(listState.layoutInfo) ||
        (totalItemCount > 0 && listState.firstVisibleItemIndex == totalItemCount - 1)
}

@Composable
private fun ObserveEndPinnedOnContentChangeIfNeeded(
    listState: LazyListState,
    modifier: PinnedScrollItem,
    isScrollingToIndex: MutableState<Boolean>
) {
    if (!modifier.keepEndPinnedOnContentChange) return

    // Drag state comes from the list's own interaction source, so the user's drags suspend content
    // pinning.
    var isDragging by remember(listState) {
        mutableStateOf(false)
    }

    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is DragInteraction.Start -> isDragging = true
                is DragInteraction.Stop, is DragInteraction.Cancel -> isDragging = false
            }
        }
    }

    // Restarts whenever a new command replaces the flag object, taking a fresh baseline of count
    // and end position.
    LaunchedEffect(listState, modifier.keepEndPinnedOnContentChange, isScrollingToIndex) {
        var wasAtEndBeforeChange = isLastItemFullyVisible(listState.layoutInfo)
        var countBeforeChange = listState.layoutInfo.totalItemsCount
        snapshotFlow { listState.layoutInfo.totalItemsCount to isDragging }
            .distinctUntilChanged()
            .collectLatest { (count, dragging) ->
                val countChanged = count != countBeforeChange
                countBeforeChange = count
                if (!dragging && countChanged && wasAtEndBeforeChange && !isScrollingToIndex.value) {
                    // Reads the count again at this point rather than using the emitted value.
                    val totalItemCount = listState.layoutInfo.totalItemsCount
                    if (totalItemCount > 0) {
                        listState.scrollToItem(totalItemCount - 1)
                    }
                }
                // Re-sampled after any jump, but only when the count or drag state emits, so it
                // reflects the position at the last such change.
                wasAtEndBeforeChange = isLastItemFullyVisible(listState.layoutInfo)
            }
    }
}

@Composable
private fun ObserveEndPinnedOnViewportResizeIfNeeded(
    listState: LazyListState,
    modifier: PinnedScrollItem,
    isScrollingToIndex: MutableState<Boolean>
) {
    if (!modifier.keepEndPinnedOnViewportResize) return

    LaunchedEffect(listState, modifier.keepEndPinnedOnViewportResize, isScrollingToIndex) {
        // The first emission at launch, and every later size change, jumps to the last item even
        // if the list was not at the end.
        snapshotFlow { listState.layoutInfo.viewportSize }
            .distinctUntilChanged()
            .collectLatest {
                // Skipped while an Index command is pending so the resize does not override that
                // target.
                if (isScrollingToIndex.value) return@collectLatest

                val totalItemCount = listState.layoutInfo.totalItemsCount
                if (totalItemCount > 0) {
                    listState.scrollToItem(totalItemCount - 1)
                }
            }
    }
}

/**
 * Scrolls to the last item until it is fully visible, following the item count while it changes,
 * and returns the index scrolled to.
 */
private suspend fun scrollToEndUntilReached(
    listState: LazyListState,
    scrollCommand: BindListScroll
): Int {
    var requestedIndex = -1
    while (true) {
        // Suspends until the list has at least one item, then targets the last index, e.g. 10
        // items gives index 9.
        requestedIndex = snapshotFlow { listState.layoutInfo.totalItemsCount }
            .first { it > 0 } - 1

        if (scrollCommand.animated) {
            listState.animateScrollToItem(requestedIndex)
        } else {
            listState.scrollToItem(requestedIndex)
        }

        // Waits until the end is shown or the count changes. If the count becomes 12 before the
        // end is shown, the loop runs again and targets index 11; only a shown end returns.
        val isEndReached = snapshotFlow {
            (listState.layoutInfo.totalItemsCount - 1) to isEndShown(listState)
        }
            .first { (endIndex, isAtEnd) -> isAtEnd || endIndex != requestedIndex }
            .second
        if (isEndReached) {
            return requestedIndex
        }
    }
}
