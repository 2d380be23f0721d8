/*
 * Loads a Lottie animation by name from the lotties asset folder, applies the shared style and
 * click modifier, and plays it either from an external progress value or by the autoplay and loop
 * flags. BindLottie passes its arguments to Body. Body wraps all of its work in a Compose key
 * built from the source, playback flags and emoji inputs, so changing any of them throws away the
 * loaded composition, the rendered bitmap and the dynamic properties. When an emoji and a layer
 * key are both given, a rendered emoji bitmap replaces that image layer.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.bridge2.EmojiBridge
import app.bridge2.StringBridge
import util2.bindCommonModifier
import app.ui.event.ClickTapEvent
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import ui.style.AnimationStyle
import app.widget.ModifiedColumn

/**
 * 按 source 加载 lotties 目录下的 Lottie 动画，可选用 emoji 渲染出的图片替换模板中的图片占位。
 */
@Composable
fun BindLottie(
    source: String = "",
    emoji: String = "",
    emojiSize: String = "",
    emojiReplaceKey: String = "",
    style: AnimationStyle = AnimationStyle(),
    clickEvent: ClickTapEvent = ClickTapEvent(),
    modifier: ModifiedColumn = ModifiedColumn(),
) {
    // Every argument is forwarded unchanged.
    Body(
        source = source,
        emoji = emoji,
        emojiSize = emojiSize,
        emojiReplaceKey = emojiReplaceKey,
        style = style,
        clickEvent = clickEvent,
        modifier = modifier,
    )
}

@Composable
private fun Body(
    source: String,
    emoji: String,
    emojiSize: String,
    emojiReplaceKey: String,
    style: AnimationStyle,
    clickEvent: ClickTapEvent,
    modifier: ModifiedColumn,
) {
    // 资源、样式或表情参数变化时，以新的 key 重建整个 Lottie 组合
    key(cacheKey(source, style, emoji, emojiSize, emojiReplaceKey)) {
        // For example, source "heart" loads "lotties/heart.json", and image assets are resolved
        // under lotties/images; value stays null while loading is in progress.
        val composition = rememberLottieComposition(
            spec = LottieCompositionSpec.Asset(assetPath(source)),
            imageAssetsFolder = "lotties/images",
        ).value
        val baseModifier = Modifier
        val finalModifier = baseModifier.bindCommonModifier(
            style = style,
            uiEvent = clickEvent,
            item = modifier,
        )
        // A null result means LottieAnimation gets no dynamic properties, and the template's own
        // image shows.
        val replacement = resolveDynamicImageReplacement(
            emoji = emoji,
            emojiSize = emojiSize,
            emojiReplaceKey = emojiReplaceKey,
        )

        // In this branch the animation reads style.progress through the lambda on each frame, and
        // autoPlay and loop are ignored.
        if (style.progressEnabled) {
            LottieAnimation(
                composition = composition,
                progress = { style.progress },
                modifier = finalModifier,
                dynamicProperties = replacement,
            )
        } else {
            // Here playback follows autoPlay, and the loop flag is turned into an iteration count.
            LottieAnimation(
                composition = composition,
                modifier = finalModifier,
                isPlaying = style.autoPlay,
                iterations = repeatCount(style.loop),
                dynamicProperties = replacement,
            )
        }
    }
}

/**
 * The same trimmed form feeds the blank check, the rendering and cacheKey, so surrounding spaces
 * do not force a rebuild.
 */
private fun trimEmoji(emoji: String): String = emoji.trim()

private fun assetPath(source: String): String = "lotties/$source.json"

/**
 * 只有 emoji 与替换 key 都有值、且 emoji 图片渲染成功时，才建立动态图片替换。
 */
@Composable
private fun resolveDynamicImageReplacement(
    emoji: String,
    emojiSize: String,
    emojiReplaceKey: String,
): LottieDynamicProperties? {
    val normalizedEmoji = trimEmoji(emoji)
    if (StringBridge.isBlankText(normalizedEmoji)) {
        return null
    }
    if (StringBridge.isBlankText(emojiReplaceKey)) {
        return null
    }
    // Rendering is remembered per trimmed emoji and size pair; if rendering yields null, no
    // replacement is made.
    val emojiBitmap = remember(normalizedEmoji, emojiSize) {
        EmojiBridge.renderEmoji(normalizedEmoji, emojiSize)
    } ?: return null
    // The keypath "**" followed by emojiReplaceKey matches a layer with that name at any nesting
    // depth.
    return rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.IMAGE,
            emojiBitmap,
            "**",
            emojiReplaceKey,
        ),
    )
}

/**
 * With loop set to true the count is Int.MAX_VALUE, which plays endlessly in practice; with false
 * it plays a single pass.
 */
private fun repeatCount(loop: Boolean): Int = if (loop) Int.MAX_VALUE else 1

private fun cacheKey(
    source: String,
    style: AnimationStyle,
    emoji: String,
    emojiSize: String,
    emojiReplaceKey: String,
): String {
    // The key leaves out style.progress: in progress mode the animation reads it each frame, so a
    // new progress value does not rebuild the composition.
    return buildString {
        // For example, "heart", autoPlay true, loop false, progress off, emoji " x ", size "24"
        // and key "img" give "heart|true|false|false|x|24|img".
        append(source)
        append('|')
        append(style.autoPlay)
        append('|')
        append(style.loop)
        append('|')
        append(style.progressEnabled)
        append('|')
        append(trimEmoji(emoji))
        append('|')
        append(emojiSize)
        append('|')
        append(emojiReplaceKey)
    }
}
