/*
 * Shows or hides content with one of four animation styles and keeps it composed until the exit
 * animation has had time to finish. BindAnimatedVisibility forwards to Body, whose effect turns
 * the visible flag into two states: contentShown decides whether anything is composed, and
 * fadeShown is the target handed to the Fade, FadeScale, Slide or TranslateSlide composable picked
 * by mode. Each style animates toward fadeShown over durationMillis and puts a pointer-consuming
 * modifier on the content while it is hidden. On hide the order is fixed: fadeShown drops first,
 * the content is removed after the duration, then onExit runs.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ui.style.AnimationMode
import util2.SizeParser

/**
 * With skipEnter true, even the first appearance animates; slideSize is read only by the SLIDE and
 * TRANSLATE_SLIDE modes, and fadeScaleSize only by FADE_SCALE.
 */
@Composable
internal fun BindAnimatedVisibility(
    visible: Boolean,
    durationMillis: Long,
    mode: AnimationMode,
    slideSize: String?,
    fadeScaleSize: String = "0.96",
    skipEnter: Boolean = true,
    onExit: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Body(
        visible = visible,
        durationMillis = durationMillis,
        mode = mode,
        slideSize = slideSize,
        fadeScaleSize = fadeScaleSize,
        skipEnter = skipEnter,
        onExit = onExit,
        content = content
    )
}

@Composable
private fun Body(
    visible: Boolean,
    durationMillis: Long,
    mode: AnimationMode,
    slideSize: String?,
    fadeScaleSize: String,
    skipEnter: Boolean,
    onExit: (() -> Unit)?,
    content: @Composable () -> Unit
) {
    // contentShown keeps the content composed during an exit, fadeShown is the target the chosen
    // style animates toward, and enterPendingSettled makes only the effect's first run count as
    // the initial entry.
    var contentShown by remember { mutableStateOf(false) }
    var fadeShown by remember { mutableStateOf(false) }
    var enterPendingSettled by remember { mutableStateOf(false) }

    // Keyed on visible, so each change cancels the previous run; a hide that is interrupted by a
    // show before its delay ends therefore neither removes the content nor calls onExit.
    LaunchedEffect(visible) {
        val enterPending = !enterPendingSettled
        if (enterPending) {
            enterPendingSettled = true
            // Starting hidden does nothing; the content was never shown, so onExit is not called
            // either.
            if (!visible) {
                return@LaunchedEffect
            }
        }

        if (!visible) {
            fadeShown = false
            if (durationMillis == 0L) {
                contentShown = false
                onExit?.invoke()
                return@LaunchedEffect
            }
            // Waits out the exit animation, which every style runs over the same duration; with
            // 300 ms the content stays composed for 300 ms after visible becomes false.
            delay(durationMillis)
            contentShown = false
            onExit?.invoke()
            return@LaunchedEffect
        }

        contentShown = true
        // When skipEnter is false, the first appearance is shown at once without animating.
        if (durationMillis == 0L || (enterPending && !skipEnter)) {
            // Set before the children first compose, so their animated values start at the target
            // and the content appears without moving.
            fadeShown = true
            return@LaunchedEffect
        }

        // The children first compose with fadeShown false, and only after one frame is it set
        // true, so the animated values start from the hidden state; setting it true at once would
        // start them at their target and skip the enter animation.
        fadeShown = false
        withFrameMillis { }
        fadeShown = true
    }

    // Returning here drops the content from composition, which also discards any state remembered
    // inside it.
    if (!contentShown) {
        return
    }

    // Modes other than these four compose nothing, even while contentShown is true.
    when (mode) {
        AnimationMode.FADE -> Fade(
            visible = fadeShown,
            durationMillis = durationMillis,
            content = content
        )

        AnimationMode.FADE_SCALE -> FadeScale(
            visible = fadeShown,
            durationMillis = durationMillis,
            initialScaleSize = fadeScaleSize,
            content = content
        )

        AnimationMode.SLIDE -> Slide(
            visible = fadeShown,
            durationMillis = durationMillis,
            sizeAttribute = slideSize,
            content = content
        )

        AnimationMode.TRANSLATE_SLIDE -> TranslateSlide(
            visible = fadeShown,
            durationMillis = durationMillis,
            sizeAttribute = slideSize,
            content = content
        )

        else -> Unit
    }
}

@Composable
private fun Fade(
    visible: Boolean,
    durationMillis: Long,
    content: @Composable () -> Unit
) {
    // Only the drawing alpha changes, so the content keeps its full size and place in layout while
    // it fades.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis.toInt()),
        label = "BindAnimatedVisibilityFadeAlpha"
    )
    Box(
        modifier = Modifier
            .graphicsLayer(alpha = alpha)
            .bindAnimatedVisibilityHitTest(visible),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
private fun FadeScale(
    visible: Boolean,
    durationMillis: Long,
    initialScaleSize: String,
    content: @Composable () -> Unit
) {
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis.toInt()),
        label = "BindAnimatedVisibilityFadeScaleAlpha"
    )
    // An unparseable fadeScaleSize falls back to 0.96; with the default, the content grows from
    // 96% to full size while fading in and shrinks back while fading out.
    val targetScale = if (visible) 1f else initialScaleSize.toFloatOrNull() ?: 0.96f
    val scale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(durationMillis.toInt()),
        label = "BindAnimatedVisibilityFadeScale"
    )
    Box(
        modifier = Modifier
            .graphicsLayer {
                this.alpha = alpha
                scaleX = scale
                scaleY = scale
            }
            .bindAnimatedVisibilityHitTest(visible),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
private fun Slide(
    visible: Boolean,
    durationMillis: Long,
    sizeAttribute: String?,
    content: @Composable () -> Unit
) {
    // fill-container uses the maximum height from the parent constraints; any other value, null
    // included, is passed to SizeParser.parseDp.
    if (sizeAttribute == "fill-container") {
        BoxWithConstraints {
            SlideBody(
                visible = visible,
                durationMillis = durationMillis,
                height = maxHeight,
                content = content
            )
        }
        return
    }
    SlideBody(
        visible = visible,
        durationMillis = durationMillis,
        height = SizeParser.parseDp(sizeAttribute),
        content = content
    )
}

@Composable
private fun SlideBody(
    visible: Boolean,
    durationMillis: Long,
    height: Dp,
    content: @Composable () -> Unit
) {
    // The box's height animates, not its position, for example from 0.dp to 120.dp when visible
    // turns true, and clipToBounds hides whatever part of the centred content falls outside the
    // current height.
    val animatedHeight by animateDpAsState(
        targetValue = if (visible) height else 0.dp,
        animationSpec = tween(durationMillis.toInt()),
        label = "BindAnimatedVisibilityHeight"
    )
    Box(
        modifier = Modifier
            .height(animatedHeight)
            .clipToBounds()
            .bindAnimatedVisibilityHitTest(visible),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
private fun TranslateSlide(
    visible: Boolean,
    durationMillis: Long,
    sizeAttribute: String?,
    content: @Composable () -> Unit
) {
    // Only fill-container uses the AnimatedVisibility version, which takes its offset from the
    // content's measured height rather than from a given Dp.
    if (sizeAttribute == "fill-container") {
        BoxWithConstraints {
            NativeTranslateSlideBody(
                visible = visible,
                durationMillis = durationMillis,
                height = maxHeight,
                content = content
            )
        }
        return
    }
    TranslateSlideBody(
        visible = visible,
        durationMillis = durationMillis,
        height = SizeParser.parseDp(sizeAttribute),
        content = content
    )
}

@Composable
private fun NativeTranslateSlideBody(
    visible: Boolean,
    durationMillis: Long,
    height: Dp,
    content: @Composable () -> Unit
) {
    // The outer box keeps its full height throughout the animation; only the content inside it
    // moves.
    Box(
        modifier = Modifier
            .height(height)
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.bindAnimatedVisibilityHitTest(visible),
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = durationMillis.toInt(),
                    easing = FastOutSlowInEasing
                ),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = durationMillis.toInt(),
                    easing = FastOutSlowInEasing
                ),
                targetOffsetY = { it }
            )
        ) {
            content()
        }
    }
}

@Composable
private fun TranslateSlideBody(
    visible: Boolean,
    durationMillis: Long,
    height: Dp,
    content: @Composable () -> Unit
) {
    // The hidden offset equals the box height, for example 48.dp, which puts the content just
    // under the bottom edge where clipToBounds hides it; visible moves it to 0.dp.
    val animatedOffset by animateDpAsState(
        targetValue = if (visible) 0.dp else height,
        animationSpec = tween(durationMillis.toInt(), easing = FastOutSlowInEasing),
        label = "BindAnimatedVisibilityTranslateOffset"
    )
    Box(
        modifier = Modifier
            .height(height)
            .clipToBounds()
            .bindAnimatedVisibilityHitTest(visible),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.offset(y = animatedOffset),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Adds a handler only while hidden; when enabled, the receiver comes back unchanged, so the
 * handler leaves the chain as soon as the content becomes visible.
 */
private fun Modifier.bindAnimatedVisibilityHitTest(enabled: Boolean): Modifier {
    if (enabled) {
        return this
    }
    return pointerInput(Unit) {
        awaitPointerEventScope {
            // Consumes every change of each event that reaches this node, and ends only when the
            // pointer input coroutine is cancelled, as when the modifier is removed.
            while (true) {
                val event = awaitPointerEvent()
                event.changes.forEach { it.consume() }
            }
        }
    }
}
