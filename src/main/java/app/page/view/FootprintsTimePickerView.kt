/*
 * Draws a time-of-day picker: a label showing the selected minute as HH:mm, a horizontally
 * scrolling ruler with one tick per minute, and backward and forward buttons over the ruler's
 * ends. The caller owns the minute: it passes it in as index and receives user scrolls through
 * onMinuteChanged. The ruler tracks a scroll-driven minute and jumps to a new index only when no
 * scroll is in progress. A flag shared by two effects keeps those programmatic jumps from being
 * reported back to the caller.
 */
package app.page.view

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.event.ClickResultEvent
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.bind.BindRadius
import ui.style.BoxStyle
import ui.style.ImageStyle
import ui.style.TextStyle3
import ui.style.StackAlign
import ui.style.BoxStyle3
import ui.style.AlignItems
import ui.style.VerticalAlign
import ui.style.FontWeight
import util2.rememberColor
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.roundToInt
import ui.style.FlexStyle
import ui.style.FlexStyle2

/**
 * Stacks the label above the ruler. The showHint flag sets the visibility of the whole column, not
 * just the label.
 */
@Composable
private fun Content(
	index: Int, showHint: Boolean,
	onMinuteChanged: suspend (Int, Boolean) -> Unit,
	onBackwardStepClick: suspend () -> Unit,
	onForwardStepClick: suspend () -> Unit
) = BindColumn(
	style = FlexStyle(
		width = "fill-container",
		padding = BindPadding.all("8"),
		visible = showHint
	),
) {
	// The bottom-aligned stack lays the formatted minute over its background image.
	BindStack(
		style = BoxStyle3(width = "fill-container", height = "40", stackAlign = StackAlign.Bottom),
	) {
		BindImage("footprints_timeindicator_bg", style = ImageStyle(height = "40"))
		BindText(
			formatMinute(index),
			style = TextStyle3(
				fontSize = "20",
				fontWeight = FontWeight.Bold,
				fontFamily = "global_font_din_condensed",
				textColor = "global_color_white_100"
			)
		)
	}
	
	BindStack(
		style = BoxStyle3(
			width = "fill-container", height = "64",
			backgroundColor = "footprint_sliderBg",
			radius = BindRadius.all("16")
		)
	) {
		// The tick width passed here is the item width the ruler's scroll arithmetic relies on, so
		// it must match the width each tick box is laid out with.
		DayMinuteRulerView(index = index, tickWidth = "6".toFloat(), onMinuteChanged = onMinuteChanged)
		// The row is declared after the ruler inside the same stack, so the buttons sit over it,
		// and the spacer pushes them to the two edges.
		BindRow(
			style = FlexStyle2(width = "fill-container", height = "64", alignItems = AlignItems.Center)
		) {
			BindImage(
				"footprints_timeindicator_backforward",
				style = ImageStyle(height = "64"),
				event = ClickResultEvent(onClick = { onBackwardStepClick() }, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)
			)
			BindSpacer()
			BindImage(
				"footprints_timeindicator_forward",
				style = ImageStyle(height = "64"),
				event = ClickResultEvent(onClick = { onForwardStepClick() }, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)
			)
		}
	}
}

/**
 * The ruler has maxMinute items, 1440 by default. The minute shown under the fixed centre line is
 * derived from the scroll position, not stored.
 */
@Composable
private fun DayMinuteRulerView(
	modifier: Modifier = Modifier,
	index: Int = 0,
	tickWidth: Float = 6f,
	maxMinute: Int = 24 * 60,
	onMinuteChanged: suspend (Int, Boolean) -> Unit
) {
	val density = LocalDensity.current
	// The value is converted to pixels because the list reports scroll offsets in pixels.
	val tickWidthPx = with(density) { tickWidth.dp.toPx() }
	val listState = rememberLazyListState()
	
	// width of the ruler, measured after layout
	var rulerWidth by remember { mutableFloatStateOf(0f) }
	// true while the ruler is scrolled to the given index programmatically
	var isProgrammaticScroll by remember { mutableStateOf(false) }

	// With half the free width as padding on each side, the first and last ticks can reach the
	// centre line. For example, a 360px ruler with 18px ticks gives 171px per side. The item at
	// scroll offset 0 then sits under the line.
	val horizontalPadding = with(density) { ((rulerWidth - tickWidthPx) / 2f).coerceAtLeast(0f).toDp() }
	val flingBehavior = rememberSnapFlingBehavior(listState)
	
	// minute under the centre indicator
	val scrollMinute by remember {
		derivedStateOf {
			// Scrolled distance in ticks; every item is tickWidthPx wide, so index 90 with offset
			// 3 and 6px ticks gives 90.5, which rounds to minute 91.
			val raw = (listState.firstVisibleItemIndex * tickWidthPx + listState.firstVisibleItemScrollOffset) / tickWidthPx
			raw.roundToInt().coerceIn(0, maxMinute - 1)
		}
	}
	
	LaunchedEffect(index) {
		// The target is clamped so out-of-range input still lands on a real item.
		val targetIndex = index.coerceIn(0, maxMinute - 1)
		// The move is skipped while the user scrolls, so the finger is not overridden. It is also
		// skipped when the ruler is already there: there, no new minute would be emitted to clear
		// the flag, and the user's next move would be swallowed.
		if (targetIndex != scrollMinute && !listState.isScrollInProgress) {
			// Raised before scrollToItem and cleared by the collector below when it sees the move,
			// so the programmatic move is not reported back through onMinuteChanged.
			isProgrammaticScroll = true
			listState.scrollToItem(targetIndex)
		}
	}
	
	// The effect waits until the width is measured, because before that the padding is zero. The
	// first collected value is the current minute, so it is reported on each start unless the flag
	// is raised.
	LaunchedEffect(listState, rulerWidth) {
		if (rulerWidth <= 0f) return@LaunchedEffect
		snapshotFlow { scrollMinute }.distinctUntilChanged().collect {
			if (isProgrammaticScroll) isProgrammaticScroll = false else onMinuteChanged(it, true)
		}
	}
	
	// The 1dp line is drawn above the ticks by its zIndex and marks the selected minute.
	Box(modifier.height(64.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
		Box(
			Modifier
				.height(44.dp)
				.width(1.dp)
				.align(Alignment.Center)
				.zIndex(1f)
				.background(rememberColor("footprint_purple"))
		)
		LazyRow(
			modifier = Modifier.fillMaxSize().onSizeChanged { rulerWidth = it.width.toFloat() },
			state = listState,
			contentPadding = PaddingValues(horizontal = horizontalPadding),
			flingBehavior = flingBehavior
		) {
			items(count = maxMinute, key = { it }) { minute ->
				Box(
					Modifier.width(tickWidth.dp).fillMaxHeight(),
					contentAlignment = Alignment.Center
				) {
					// every quarter of an hour gets a darker tick
					val color = if (minute % 15 == 0) rememberColor("global_grey_50") else rememberColor("global_grey_30")
					Box(Modifier.width(1.dp).height(16.dp).background(color))
				}
			}
		}
	}
}

@Composable
fun FootprintsTimePickerView(
	index: Int,
	showHint: Boolean = true,
	onMinuteChanged: suspend (Int, Boolean) -> Unit,
	onBackwardStepClick: suspend () -> Unit,
	onForwardStepClick: suspend () -> Unit
) = Content(index, showHint, onMinuteChanged, onBackwardStepClick, onForwardStepClick)

/**
 * The input is clamped before formatting. For example, 615 gives 10:15, 1440 gives 23:59 and -5
 * gives 00:00.
 */
private fun formatMinute(minute: Int): String {
	val m = minute.coerceIn(0, 24 * 60 - 1)
	val hour = m / 60
	val min = m % 60
	return "%02d:%02d".format(hour, min)
}
