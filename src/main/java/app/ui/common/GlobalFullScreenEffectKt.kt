/*
 * Draws a full-screen overlay for the active effect in a RootOverlayFullScreenEffectState. The
 * overlay is a full-size stack, visible only while an effect is set, and a double tap on it calls
 * EffectFacade.release(). Inside the stack sit an optional mask and, depending on the effect type,
 * one of two layers: a "play" layer whose emojis grow and fade at a target point, or a "send"
 * layer whose emojis move from a start point to a target. Each layer keeps counters in remembered
 * state keyed by effectId, and each particle reports through a suspend callback when it is done.
 * When the count reaches the number of particles, EffectFacade.onEffectFinished runs once for that
 * effect.
 */
package app.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.bind.BindScale
import app.bind.BindTranslate
import app.bridge2.DelayedRunBridge
import app.bridge2.LayoutBridge
import app.dualcamera.FullScreenEffectPlay
import enums.AudioMode
import enums.EffectType
import app.facade.AudioFacade
import app.facade.EffectFacade
import app.facade.VibratorFacade
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.toast.RootOverlayFullScreenEffectState
import emoji.bomb.EmojiBombAnimatingPBO
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.style.AnimationMode
import ui.style.StackAlign
import app.widget.BlurredMapItem
import ui.style.BoxStyle3
import ui.style.ImageStyle
import java.util.UUID

/**
 * Control points (0,0) and (0.58,1) form the standard CSS ease-out curve, which starts fast and
 * slows down. Every tween in this file uses it.
 */
private val transitionEasing: Easing = CubicBezierEasing(0.00f, 0.00f, 0.58f, 1.00f)

/**
 * Entry point for the root overlay. It only forwards to renderBody.
 */
@Composable
internal fun renderGlobalFullScreenEffect(state: RootOverlayFullScreenEffectState) {
    renderBody(state)
}

@Composable
private fun renderBody(state: RootOverlayFullScreenEffectState) {
    // Read once per composition. When it is null, the stack is hidden and neither emoji layer is
    // composed.
    val activeEffect = state.activeEffect
    BindStack(
        BoxStyle3(width = "fill-container", height = "fill-container", visible = activeEffect != null, stackAlign = StackAlign.TopStart),
        frame = BlurredMapItem(
            Modifier.pointerInput(activeEffect?.effectId.orEmpty()) {
                // The pointerInput key is the active effect's id, or empty when there is none. The
                // tap detector therefore restarts for each new effect, and a double tap calls
                // EffectFacade.release() even while particles are still animating.
                detectTapGestures(onDoubleTap = { EffectFacade.release() })
            },
        ),
    ) {
        // The null check short-circuits before showMask is read, so the mask shows only for an
        // active effect that asks for one.
        BindAnimatedVisibility(visible = activeEffect != null && activeEffect.showMask, 100L, AnimationMode.FADE, null) {
            GlobalFullScreenEffectSingletons.fullScreenEffectContent()
        }
        activeEffect?.let { effect ->
            when (effect.effectType) {
                EffectType.EMOJI_SEND -> showEmojiSendLayer(effect)
                EffectType.EMOJI_PLAY -> showEmojiPlayLayer(effect)
                else -> Unit
            }
        }
    }
}

@Composable
private fun showEmojiPlayLayer(effect: FullScreenEffectPlay) {
    val effectId = effect.effectId
    // If either target coordinate is null, the layer draws nothing and returns before the
    // empty-list branch, so finishEffect is not called from here.
    val targetX = effect.targetCenterX ?: return
    val targetY = effect.targetCenterY ?: return
    // The filtered list is remembered per effectId, so particle indexes and the completion target
    // stay fixed across recompositions.
    val emojiList = remember(effectId) { effect.emojiList.filter { it.isNotEmpty() } }
    val finishedCount = remember(effectId) { androidx.compose.runtime.mutableIntStateOf(0) }
    val effectFinished = remember(effectId) { androidx.compose.runtime.mutableStateOf(false) }

    // With no usable emoji no particle would ever report finishing, so the effect is finished
    // directly.
    if (emojiList.isEmpty()) {
        LaunchedEffect(effectId) {
            finishEffect(effectId)
        }
        return
    }

    // The index sets each particle's stagger. With three emojis, the particles start at 0, 150 and
    // 300 ms.
    emojiList.forEachIndexed { index, emojiPath ->
        showEmojiPlayParticle(
            emojiPath = emojiPath,
            effectId = effectId,
            index = index,
            targetX = targetX,
            targetY = targetY,
            onFinished = {
                if (!effectFinished.value) {
                    // Counts completed particles; the effect finishes only once every non-empty emoji has
                    // faded out. With three emojis the third fade-out triggers it.
                    finishedCount.intValue += 1
                    if (finishedCount.intValue >= emojiList.size) {
                        effectFinished.value = true
                        // Runs once per effect: effectFinished is set before finishEffect, so late
                        // callbacks after the count is reached never repeat it.
                        finishEffect(effectId)
                    }
                }
            },
        )
    }
}

/**
 * Each particle has two independent timers keyed by effectId and index. The first waits index*150
 * ms, plays feedback, then fades in and grows. The second waits index*150+200 ms, fades out, then
 * reports completion.
 */
@Composable
private fun showEmojiPlayParticle(
    emojiPath: String,
    effectId: String,
    index: Int,
    targetX: Int,
    targetY: Int,
    onFinished: suspend () -> Unit,
) {
    val density = LocalDensity.current
    // The 100dp image size in pixels, used to centre the image on the target. At density 2 this is
    // 200px, so target (500, 800) gives a top-left corner of (400, 700) before scaleToScreen.
    val imageSizePx = with(density) { 100.dp.toPx() }
    val alpha = remember(effectId, index) { Animatable(0f) }
    val scale = remember(effectId, index) { Animatable(1f) }

    LaunchedEffect(effectId, index) {
        delay(index * 150L)
        playEmojiBombFeedback()
        coroutineScope {
            launch {
                alpha.animateTo(1f, animationSpec = tween(durationMillis = 300, easing = transitionEasing))
            }
            launch {
                // The scale grows from 1 to 2.4 over the same 300 ms as the fade-in.
                scale.animateTo(240f / 100f, animationSpec = tween(durationMillis = 300, easing = transitionEasing))
            }
        }
    }

    LaunchedEffect(effectId, index, onFinished) {
        delay(index * 150L + 200L)
        // This animates the same alpha Animatable as the fade-in. If the fade-in is still running
        // when this starts, it is cancelled and the fade-out takes over from the current opacity.
        alpha.animateTo(0f, tween(durationMillis = 100, easing = transitionEasing))
        // Called only after the 100 ms fade-out ends, so the layer's count goes up once per
        // particle that fully disappears.
        onFinished()
    }

    // The Animatable values are read during composition, so each animation frame recomposes this
    // image with new translate, scale and opacity strings.
    BindImage(
        path = emojiPath,
        style = ImageStyle(
            width = "100",
            height = "100",
            clip = false,
            translate = BindTranslate(
                x = LayoutBridge.scaleToScreen(targetX - imageSizePx / 2f).toString(),
                y = LayoutBridge.scaleToScreen(targetY - imageSizePx / 2f).toString(),
            ),
            scale = BindScale(x = scale.value.toString(), y = scale.value.toString()),
            opacity = alpha.value.toString(),
        ),
    )
}

/**
 * The particles are built once per effectId inside a LaunchedEffect. The first composition returns
 * early until isReady is set, and only then are particles drawn.
 */
@Composable
private fun showEmojiSendLayer(effect: FullScreenEffectPlay) {
    val effectId = effect.effectId
    val particles = remember(effectId) { androidx.compose.runtime.mutableStateOf<List<EmojiBombAnimatingPBO>>(emptyList()) }
    val isReady = remember(effectId) { mutableStateOf(false) }
    val finishedCount = remember(effectId) { androidx.compose.runtime.mutableIntStateOf(0) }
    val effectFinished = remember(effectId) { androidx.compose.runtime.mutableStateOf(false) }

    LaunchedEffect(effectId) {
        // toParticleList gives each particle a random UUID, and these ids key each particle's
        // animation state. Keeping the list in state keyed by effectId means every particle keeps
        // its id for the whole effect.
        particles.value = effect.toParticleList()
        isReady.value = true
    }

    // Stops composition until the list is built, so an empty list is not mistaken for "no
    // particles".
    if (!isReady.value) return

    // An empty list means a missing start or target coordinate or no non-empty emoji; finish the
    // effect at once since no particle will finish.
    if (particles.value.isEmpty()) {
        LaunchedEffect(effectId) {
            finishEffect(effectId)
        }
        return
    }

    // Remembered, so all particles share one callback that updates the same counters.
    val onParticleFinished: suspend () -> Unit = remember(effectId, effectFinished, finishedCount, particles) {
        suspend {
            if (!effectFinished.value) {
                finishedCount.intValue += 1
                // Completion is measured against the full particle list, so the effect finishes after the
                // last particle's transition.
                if (finishedCount.intValue >= particles.value.size) {
                    effectFinished.value = true
                    finishEffect(effectId)
                }
            }
        }
    }

    particles.value.forEach { particle ->
        showEmojiSendParticle(
            emoji = particle,
            onFinished = onParticleFinished,
        )
    }
}

/**
 * A particle is placed at its start centre, waits its startDelayMs, plays feedback, then runs its
 * transition and reports completion.
 */
@Composable
private fun showEmojiSendParticle(
    emoji: EmojiBombAnimatingPBO,
    onFinished: suspend () -> Unit
) {
    val density = LocalDensity.current
    val imageSizePx = with(density) { 64.dp.toPx() }
    val particleId = emoji.id
    // Keyed on imageSizePx as well. A change in density recreates the position at the start point
    // with the new half-size offset.
    val displayX = remember(particleId, imageSizePx) { Animatable(emoji.startCenterX - imageSizePx / 2f) }
    val displayY = remember(particleId, imageSizePx) { Animatable(emoji.startCenterY - imageSizePx / 2f) }
    val displayAlpha = remember(particleId) { Animatable(1f) }
    val displayScale = remember(particleId) { Animatable(emoji.startScale) }

    LaunchedEffect(particleId) {
        DelayedRunBridge.runDelayed(emoji.startDelayMs) {
            playEmojiBombFeedback()
            runTransitionAnimations(displayX, displayY, displayAlpha, displayScale, emoji, imageSizePx)
            // Runs only after runTransitionAnimations returns. That function suspends until all
            // four of its child animations end.
            onFinished()
        }
    }

    BindImage(
        path = emoji.emojiPath,
        style = ImageStyle(
            width = "64",
            height = "64",
            clip = false,
            translate = BindTranslate(
                x = LayoutBridge.scaleToScreen(displayX.value).toString(),
                y = LayoutBridge.scaleToScreen(displayY.value).toString(),
            ),
            scale = BindScale(x = displayScale.value.toString(), y = displayScale.value.toString()),
            opacity = displayAlpha.value.toString(),
        ),
    )
}

/**
 * Returns an empty list if any start or target coordinate is null. Otherwise it makes one particle
 * per non-empty emoji. For three emojis the delays are 0, 150 and 300 ms, each with a 300 ms
 * duration. The end scale and end alpha equal their start values, so only the position changes on
 * screen.
 */
private fun FullScreenEffectPlay.toParticleList(): List<EmojiBombAnimatingPBO> {
    val startX = startCenterX ?: return emptyList()
    val startY = startCenterY ?: return emptyList()
    val targetX = targetCenterX ?: return emptyList()
    val targetY = targetCenterY ?: return emptyList()
    return emojiList
        .filter { it.isNotEmpty() }
        .mapIndexed { index, uri ->
            EmojiBombAnimatingPBO(
                id = UUID.randomUUID().toString(),
                emojiPath = uri,
                startCenterX = startX,
                startCenterY = startY,
                targetCenterX = targetX,
                targetCenterY = targetY,
                startDelayMs = index * 150L,
                durationMs = 300L,
                startScale = 1f,
                endScale = 1f,
                endAlpha = 1f,
            )
        }
}

/**
 * The single place where either layer reports that an effect is done.
 */
private suspend fun finishEffect(effectId: String) {
    EffectFacade.onEffectFinished(effectId)
}

/**
 * 并发启动位移、透明度和缩放动画，统一使用同一缓动曲线
 */
private suspend fun runTransitionAnimations(x: Animatable<Float, *>, y: Animatable<Float, *>, alpha: Animatable<Float, *>, scale: Animatable<Float, *>, emoji: EmojiBombAnimatingPBO, imageSizePx: Float) {
    // The target top-left is the target centre minus half the image size. With 64dp at density 3
    // (192px), a centre of (540, 960) gives (444, 864).
    val durationInt = emoji.durationMs.toInt()
    val targetX = emoji.targetCenterX - imageSizePx / 2f
    val targetY = emoji.targetCenterY - imageSizePx / 2f

    // coroutineScope waits for all four launched animations, so the caller resumes only after the
    // longest one finishes.
    coroutineScope {
        launch {
            x.animateTo(
                targetValue = targetX,
                animationSpec = tween(durationMillis = durationInt, easing = transitionEasing),
            )
        }
        launch {
            y.animateTo(
                targetValue = targetY,
                animationSpec = tween(durationMillis = durationInt, easing = transitionEasing),
            )
        }
        launch {
            alpha.animateTo(
                targetValue = emoji.endAlpha,
                animationSpec = tween(durationMillis = durationInt, easing = transitionEasing), // 统一复用专属缓动曲线
            )
        }
        launch {
            scale.animateTo(
                targetValue = emoji.endScale,
                animationSpec = tween(durationMillis = durationInt, easing = transitionEasing), // 统一复用专属缓动曲线
            )
        }
    }
}

/**
 * Called as each particle starts. It plays the bubble sound through AudioFacade.playRepeated with
 * count argument 1 in foreground mode, then calls VibratorFacade.cancelVibrate().
 */
private suspend fun playEmojiBombFeedback() {
    AudioFacade.playRepeated("sound_emoji_bubble.mp3", 1, AudioMode.FOREGROUND)
    VibratorFacade.cancelVibrate()
}
