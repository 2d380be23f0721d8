/*
 * Renders an image from a source chosen by the shape of a path string: an in-memory bitmap or
 * placeholder when the path is blank, an HTTP URL, a local file or content URI, or a named
 * resource. BindImage composes nothing when the style is invisible. Otherwise Body wraps the
 * caller's event so every branch reports success or error through one ClickResultEvent, and adds a
 * render-ready callback that runs after a few frames. The async branches go through
 * BuildAsyncImage, which builds a Coil request sized from the measured layout and gated by the
 * allowHardware composition local.
 */
package app.renratec.bind.page.foundation.ui.paster

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import app.ui.event.ClickResultEvent
import app.widget.ModifiedRow
import ui.style.ImageStyle
import app.ui.event.LongPressSizeEvent
import util2.bindModifier
import util2.rememberColor
import util2.rememberDrawable
import app.bridge2.ResourceBridge
import java.io.File

@Composable
fun BindImage(path: String, bitmap: Bitmap? = null, placeholder: String? = null, style: ImageStyle = ImageStyle(), event: ClickResultEvent = ClickResultEvent(), modifier: ModifiedRow = ModifiedRow()) {
    // An invisible style composes nothing, so no success, error or render-ready callback fires.
    if (!style.isVisible) return
    Body(path, bitmap, placeholder, style, event, modifier)
}

@Composable
private fun Body(path: String, bitmap: Bitmap?, placeholder: String?, style: ImageStyle, event: ClickResultEvent, modifier: ModifiedRow) {
    // The path is trimmed only for routing and loading. The remember keys below use the raw path,
    // so a change in whitespace alone still resets them.
    val normalizedPath = path.trim()
    val scope = rememberCoroutineScope()
    // Both states are keyed on path and bitmap, so switching either one starts a fresh counter and
    // clears the loading flag.
    var lastReportedLoadKey = remember(path, bitmap) { mutableIntStateOf(0) }
    var isLoading = remember(path, bitmap) { mutableStateOf(false) }
    val clickEvent = ClickResultEvent(
        event.onClick,
        event.onClickFeedback,
        {
            event.onSuccess?.invoke()
            val reportSuccess = event.onRenderReady
            // isLoading is only ever set to true in this file, so for a given path and bitmap only
            // the first success schedules onRenderReady. Later successes, such as the reload
            // BuildAsyncImage can start once the layout size is known, still call onSuccess but
            // skip this block.
            if (!isLoading.value && reportSuccess != null) {
                isLoading.value = true
                lastReportedLoadKey.intValue += 1
                val reportId = lastReportedLoadKey.intValue
                // Reports render completion after a few frames, unless a newer load has started meanwhile.
                scope.launch {
                    val stableFrames = 3
                    repeat(stableFrames) { withFrameNanos { } }
                    if (reportId == lastReportedLoadKey.intValue) {
                        reportSuccess()
                    }
                }
            }
        },
        { event.onError?.invoke() }
    )
    // The modifier chain receives only the click handlers; success and error callbacks go to the
    // image loaders below.
    val finalModifier = Modifier.bindImageModifier(style, modifier, clickEvent)
    val placeholderPainter = placeholder.buildPlaceholderPainter()
    val finalFilter = style.buildColorFilter()
    // Branch order matters. A blank path is checked first, and HTTP before local paths, so
    // anything starting with "http" goes remote and anything matching neither falls through to
    // resource lookup.
    when {
        normalizedPath.isEmpty() -> {
            if (bitmap != null) {
                bitmap.BuildNativeImage(style, finalModifier, finalFilter, clickEvent)
            } else if (placeholderPainter != null) {
                // Keyed on the painter, so onSuccess fires once per placeholder painter rather
                // than on every recomposition.
                LaunchedEffect(placeholderPainter) {
                    clickEvent.onSuccess?.invoke()
                }
                Image(
                    painter = placeholderPainter,
                    contentDescription = null,
                    contentScale = style.scaleMode.contentScale,
                    colorFilter = finalFilter,
                    modifier = finalModifier
                )
            } else {
                // With neither bitmap nor placeholder, an empty Box still applies the size, click
                // and style modifiers, and no success or error is reported.
                Box(finalModifier)
            }
        }

        normalizedPath.isHttpUrl() -> normalizedPath.BuildRemoteImage(
            placeholderPainter,
            style,
            finalModifier,
            finalFilter,
            clickEvent
        )

        normalizedPath.isLocalPath() -> normalizedPath.BuildLocalImage(
            placeholderPainter,
            style,
            finalModifier,
            finalFilter,
            clickEvent
        )

        else -> normalizedPath.BuildResourceImage(style, finalModifier, finalFilter, clickEvent)
    }
}

/**
 * Composition-wide switch for hardware bitmaps. Providing false over a subtree turns them off for
 * every BuildAsyncImage request inside it, whatever the call site asks for.
 */
val allowHardware = staticCompositionLocalOf { true }

private fun String.isLocalPath(): Boolean =
    startsWith("/") || startsWith("file://") || startsWith("content://")

/**
 * A plain prefix test, so both http and https URLs match.
 */
private fun String.isHttpUrl(): Boolean = startsWith("http")

/**
 * Turns the image style and row modifier into a Compose Modifier, forwarding only the click and
 * click-feedback handlers from the event.
 */
@Composable
private fun Modifier.bindImageModifier(style: ImageStyle, modifier: ModifiedRow, event: ClickResultEvent): Modifier {
    // The style's shadow and radius are drawn by the common chain (bindModifier).
    return bindModifier(style, modifier, LongPressSizeEvent(onClick = event.onClick, onClickFeedback = event.onClickFeedback))
}

@Composable
private fun ImageStyle.buildColorFilter(): ColorFilter? {
    // Without a filterColor there is no tint; otherwise the resolved color is applied as a tint
    // filter.
    return filterColor?.let { ColorFilter.tint(rememberColor(it)) }
}

@Composable
private fun String?.buildPlaceholderPainter(): Painter? {
    return this?.let { path ->
        val normalizedPath = path.trim()
        // Only local paths become Coil painters; any other value, URLs included, is passed
        // untrimmed to rememberDrawable.
        when {
            normalizedPath.isLocalPath() -> {
                // Placeholders are never measured, so a local placeholder loads at a fixed 2048 by
                // 2048 bound.
                val request =
                    ImageRequest.Builder(LocalContext.current)
                        .data(normalizedPath.toImageSource())
                        .size(2048, 2048)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .build()
                rememberAsyncImagePainter(model = request)
            }
            else -> rememberDrawable(path)
        }
    }
}

@Composable
private fun String.BuildLocalImage(
    placeholderPainter: Painter?,
    style: ImageStyle,
    finalModifier: Modifier,
    finalFilter: ColorFilter?,
    event: ClickResultEvent
) {
    // Local images are requested with hardware bitmaps disabled, regardless of the allowHardware
    // local.
    toImageSource().BuildAsyncImage(placeholderPainter, style, finalModifier, finalFilter, event, false)
}

@Composable
private fun String.BuildRemoteImage(
    placeholderPainter: Painter?,
    style: ImageStyle,
    finalModifier: Modifier,
    finalFilter: ColorFilter?,
    event: ClickResultEvent
) {
    // The URL string itself is the Coil data, with hardware bitmaps allowed unless the composition
    // local forbids them.
    BuildAsyncImage(placeholderPainter, style, finalModifier, finalFilter, event)
}

@Composable
private fun String.BuildResourceImage(
    style: ImageStyle,
    modifier: Modifier,
    finalFilter: ColorFilter?,
    event: ClickResultEvent
) {
    // A drawable found by name takes priority; only when it is missing is the name resolved to a
    // resource id.
    val drawable = rememberDrawable(this)
    if (drawable != null) {
        LaunchedEffect(this@BuildResourceImage, drawable) { event.onSuccess?.invoke() }
        Image(
            painter = drawable,
            contentDescription = null,
            contentScale = style.scaleMode.contentScale,
            colorFilter = finalFilter,
            modifier = modifier,
        )
    } else {
        val resourceId = ResourceBridge.getResourceId(this)
        // An id of 0 means the lookup found nothing. onError then fires once per name and this
        // branch draws nothing.
        if (resourceId == 0) {
            LaunchedEffect(this@BuildResourceImage) { event.onError?.invoke() }
        } else {
            resourceId.BuildAsyncImage(
                placeholder = null,
                style = style,
                modifier = modifier,
                colorFilter = finalFilter,
                event = event,
            )
        }
    }
}

private fun String.toImageSource(): Any = if (startsWith("/")) File(this) else Uri.parse(this)

@Composable
private fun Bitmap.BuildNativeImage(
    style: ImageStyle,
    modifier: Modifier,
    colorFilter: ColorFilter?,
    event: ClickResultEvent
) {
    // A recycled bitmap cannot be drawn, so it is reported as an error and replaced by an empty
    // Box.
    val isValid = !isRecycled
    // Keyed on the bitmap and its validity, so a new bitmap, or one found recycled on a later
    // composition, reports exactly once.
    LaunchedEffect(this, isValid) {
        if (isValid) {
            event.onSuccess?.invoke()
        } else {
            event.onError?.invoke()
        }
    }
    if (!isValid) {
        Box(modifier)
    } else {
        // The conversion is remembered per bitmap, so recompositions reuse the same ImageBitmap.
        val imageBitmap = remember(this) { asImageBitmap() }
        Image(
            bitmap = imageBitmap,
            contentDescription = null,
            contentScale = style.scaleMode.contentScale,
            colorFilter = colorFilter,
            modifier = modifier,
        )
    }
}

@Composable
private fun Any?.BuildAsyncImage(
    placeholder: Painter?,
    style: ImageStyle,
    modifier: Modifier,
    colorFilter: ColorFilter?,
    event: ClickResultEvent,
    requestAllowHardware: Boolean = true
) {
    // Starts at zero because the size is unknown until the first layout pass.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val layoutSize = size.value

    val finalAllowHardware = shouldAllowHardware(requestAllowHardware, allowHardware.current)

    // The request is rebuilt on every composition, so a change in measured size makes Coil reload
    // at the new bound. Example: the first pass has 0x0 and asks for 2048x2048; after layout at
    // 1080x300 it asks for 1080x300; a layout 5000 wide is capped at 4096.
    val request =
        ImageRequest
            .Builder(LocalContext.current)
            .data(this)
            .size(
                layoutSize.width.clampSize(),
                layoutSize.height.clampSize(),
            ).allowHardware(finalAllowHardware)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
    // Zero dimensions and unchanged sizes are ignored. Collapsed layouts therefore keep the 2048
    // default, and an equal size does not trigger another recomposition and reload.
    val onSizeChanged = remember<(IntSize) -> Unit> {
        { newSize ->
            if (newSize.width > 0 && newSize.height > 0 && size.value != newSize) {
                size.value = newSize
            }
        }
    }
    // The placeholder doubles as the error image, so a failed load still shows it while onError
    // fires.
    AsyncImage(
        model = request,
        contentDescription = null,
        contentScale = style.scaleMode.contentScale,
        colorFilter = colorFilter,
        placeholder = placeholder,
        error = placeholder,
        onSuccess = { event.onSuccess?.invoke() },
        onError = { event.onError?.invoke() },
        modifier = modifier.onSizeChanged(onSizeChanged),
    )
}

/**
 * Hardware bitmaps are used only when both the call site and the composition local allow them.
 */
private fun shouldAllowHardware(requestAllowHardware: Boolean, contextAllowHardware: Boolean): Boolean =
    requestAllowHardware && contextAllowHardware

/**
 * Non-positive sizes, meaning not yet measured, fall back to 2048; positive sizes are capped at
 * 4096.
 */
private fun Int.clampSize(): Int = if (this <= 0) 2048 else coerceAtMost(4096)
