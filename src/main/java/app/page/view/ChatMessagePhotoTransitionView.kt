/*
 * Loads the selected photo and animates it between the model's start rectangle and a rectangle
 * fitted inside the measured container, in either direction. A loading effect resolves the address
 * through prepareImage and decodes it off the main thread into loadedBitmap. BindImage then
 * reports success through imageLoaded. Together with the measured frame, that flag drives either
 * the expand path or the three-step returning path (reveal overlay, call onStart, collapse). A
 * shared finished latch lets only one outcome win per selection: start, a load error or the
 * watchdog timeout. onComplete fires from the animation's finished listener.
 */
package app.page.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.exifinterface.media.ExifInterface
import app.bind.BindFrame
import app.bind.BindOffset
import android.content.res.Resources
import app.home.map.HomeMapState2
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.event.ClickResultEvent
import app.ui.event.FrameSizeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ui.style.ContentScale
import ui.style.StackAlign
import ui.style.BoxStyle3
import ui.style.ImageStyle
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 全屏照片过渡层。
 *
 * 通过 prepareImage 将当前照片项的地址转换为本地路径并解码，然后在源矩形与按比例适配后的
 * 目标矩形之间执行位置和尺寸过渡。加载超时或失败时回调 onLoadError。
 */
@Composable
fun ChatMessagePhotoTransitionView(
    model: HomeMapState2,
    prepareImage: suspend (String) -> String,
    onStart: () -> Unit,
    onLoadError: () -> Unit,
    onComplete: () -> Unit,
) {
    // While returning the state starts expanded (phase 1) and animates to 0; otherwise it
    // starts at 0 and animates to 1.
    val expanded = remember(model.selectedIndex, model.isReturning) { mutableStateOf(model.isReturning) }
    // Keyed only on selectedIndex, so the measured frame and imageLoaded survive a change of
    // isReturning, while the bitmap and the other flags are recreated.
    val imageFrame = remember(model.selectedIndex) { mutableStateOf<BindFrame?>(null) }
    val imageLoaded = remember(model.selectedIndex) { mutableStateOf(false) }
    // A new key gives a fresh null state; the DisposableEffect keyed on the old bitmap then
    // recycles it.
    val loadedBitmap = remember(model.selectedIndex, model.isReturning) {
        mutableStateOf<Bitmap?>(null)
    }
    // The overlay starts hidden while returning and is only shown once the frame and image are
    // ready, so a half-loaded state never flashes.
    val overlayVisible = remember(model.selectedIndex, model.isReturning) { mutableStateOf(!model.isReturning) }
    // Makes sure the returning path calls onStart exactly once before collapsing.
    val startNotified = remember(model.selectedIndex, model.isReturning) { mutableStateOf(false) }
    // One-shot latch shared by every effect and callback. Whichever sets it first wins, so
    // onLoadError and the start of an expand or collapse exclude each other for the same key.
    val finished = remember(model.selectedIndex, model.isReturning) { mutableStateOf(false) }
    val animationTarget = if (expanded.value) 1F else 0F
    // The first value equals the first target, so a returning view opens already at phase 1. The
    // finished listener calls onComplete each time the animation settles on a new target.
    val phase = animateFloatAsState(
        targetValue = animationTarget,
        animationSpec = tween(durationMillis = MapPhotoTransitionDurationMillis),
        label = "ChatMessagePhotoTransitionProgress",
        finishedListener = { onComplete() },
    )
    val hasFrame = imageFrame.value != null
    val frameSize = imageFrame.value
    // Before the container frame is measured, startWidth/startHeight serve as the source width/height,
    // matching the start size of the interpolation.
    val sourceWidth = frameSize?.width ?: model.startWidth
    val sourceHeight = frameSize?.height ?: model.startHeight
    // Example: a 4000x3000 photo in a 1080x1920 container fits to 1080x810.
    val fittedWidth = fillCropWidth(
        model = model,
        sourceWidth = sourceWidth,
        sourceHeight = sourceHeight,
    )
    val fittedHeight = fillCropHeight(
        model = model,
        sourceWidth = sourceWidth,
        sourceHeight = sourceHeight,
    )
    // While returning, the fitted size is multiplied by model.scale, so phase 1 matches the zoomed
    // size and the collapse starts from there.
    val targetWidth = if (model.isReturning) {
        fittedWidth * model.scale
    } else {
        fittedWidth
    }
    val targetHeight = if (model.isReturning) {
        fittedHeight * model.scale
    } else {
        fittedHeight
    }
    // Centers the fitted rect in the container; while returning dragOffsetX/dragOffsetY shift
    // it further.
    val targetOffsetX = (sourceWidth - targetWidth) / 2.0 + if (model.isReturning) {
        model.dragOffsetX
    } else {
        0.0
    }
    val targetOffsetY = (sourceHeight - targetHeight) / 2.0 + if (model.isReturning) {
        model.dragOffsetY
    } else {
        0.0
    }
    val phaseProgress = phase.value
    // The start offset is converted into container coordinates by subtracting the frame origin,
    // e.g. startX 120 with frame x 20 gives 100.
    val renderedOffsetX = interpolate(
        start = model.startX - (frameSize?.x ?: 0.0),
        end = targetOffsetX,
        progress = phaseProgress,
    )
    val renderedOffsetY = interpolate(
        start = model.startY - (frameSize?.y ?: 0.0),
        end = targetOffsetY,
        progress = phaseProgress,
    )
    // Sizes need no frame adjustment, unlike the offsets; they go straight from
    // startWidth/startHeight to the target.
    val renderedWidth = interpolate(start = model.startWidth, end = targetWidth, progress = phaseProgress)
    val renderedHeight = interpolate(start = model.startHeight, end = targetHeight, progress = phaseProgress)
    // Every failure below goes through the finished latch, so onLoadError runs at most once even
    // if the watchdog or BindImage also fails.
    LaunchedEffect(model.selectedIndex, model.isReturning) {
        val displayAddress = currentPhotoDisplayAddress(model)
        if (displayAddress.isEmpty()) {
            if (!finished.value) {
                finished.value = true
                onLoadError()
            }
            return@LaunchedEffect
        }
        val contentId = try {
            prepareImage(displayAddress)
        } catch (exception: Exception) {
            // Rethrown so a key change still cancels this effect; any other failure becomes an
            // empty id and takes the error path.
            if (exception is CancellationException) throw exception
            ""
        }
        if (contentId.isEmpty()) {
            if (!finished.value) {
                finished.value = true
                onLoadError()
            }
            return@LaunchedEffect
        }
        // Returns null for unreadable bounds, a failed decode, OutOfMemoryError or any other
        // exception.
        val nextBitmap = decodePhotoTransitionImage(contentId)
        if (nextBitmap == null) {
            if (!finished.value) {
                finished.value = true
                onLoadError()
            }
            return@LaunchedEffect
        }
        loadedBitmap.value = nextBitmap
    }
    // The bitmap is captured when the effect starts, so on a key change or on leaving composition
    // the previous bitmap is the one recycled.
    DisposableEffect(loadedBitmap.value) {
        val bitmap = loadedBitmap.value
        onDispose {
            recycleBitmap(bitmap)
        }
    }
    // Watchdog: if neither the expand nor the collapse path sets finished within this window, the
    // transition is reported as a load error; it restarts whenever selectedIndex or isReturning
    // changes.
    LaunchedEffect(model.selectedIndex, model.isReturning) {
        delay(TimelinePhotoUpdateWindowMillis)
        if (!finished.value) {
            finished.value = true
            onLoadError()
        }
    }
    // Expand path: only when not returning, once the container frame is known and the
    // image reports success; finished guards against firing after the timeout or an error.
    LaunchedEffect(imageFrame.value, imageLoaded.value, model.isReturning) {
        if (imageFrame.value != null && imageLoaded.value && !model.isReturning && !finished.value) {
            finished.value = true
            onStart()
            expanded.value = true
        }
    }
    // Returning step 1: the overlay is revealed only once the frame is measured and BindImage has
    // reported success.
    LaunchedEffect(hasFrame, imageLoaded.value, overlayVisible.value, model.isReturning) {
        if (hasFrame && imageLoaded.value && model.isReturning && !overlayVisible.value && !finished.value) {
            overlayVisible.value = true
        }
    }
    // Returning step 2: onStart is called once the overlay is visible.
    LaunchedEffect(imageLoaded.value, overlayVisible.value, startNotified.value, model.isReturning) {
        if (imageLoaded.value && overlayVisible.value && model.isReturning &&
            !startNotified.value && !finished.value
        ) {
            startNotified.value = true
            onStart()
        }
    }
    // Returning step 3: switching expanded to false animates the phase from 1 to 0. Setting
    // finished first turns later errors and the watchdog into no-ops.
    LaunchedEffect(startNotified.value, model.isReturning) {
        if (startNotified.value && model.isReturning && !finished.value) {
            finished.value = true
            expanded.value = false
        }
    }

    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.TopStart,
            opacity = if (overlayVisible.value) "1" else "0",
        ),
        event = FrameSizeEvent(onFrameChange = { frame ->
            if (frame.width > 0.0 && frame.height > 0.0) {
                imageFrame.value = frame
            }
        }),
    ) {
        // 黑色背景随过渡进度淡入淡出
        BindStack(
            style = BoxStyle3(
                width = "fill-container",
                height = "fill-container",
                backgroundColor = "global_color_black_100",
                opacity = (phase.value * (1.0f - model.dragProgress.toFloat())).toString(),
            ),
        ) {}
        // The path is empty because the image comes from bitmap. onSuccess feeds the start
        // effects, and onError shares the same latch.
        BindImage(
            style = ImageStyle(
                visible = imageFrame.value != null && loadedBitmap.value != null,
                width = renderedWidth.toString(),
                height = renderedHeight.toString(),
                scaleMode = ContentScale.CROP,
                offset = BindOffset(x = renderedOffsetX.toString(), y = renderedOffsetY.toString()),
            ),
            path = "",
            bitmap = loadedBitmap.value,
            event = ClickResultEvent(onSuccess = {
                    imageLoaded.value = true
                }, onError = {
                    if (!finished.value) {
                        finished.value = true
                        onLoadError()
                    }
                }),
        )
    }
}

/**
 * Returns an empty string for an out-of-range index or a missing address; the loader treats empty
 * as a load error.
 */
private fun currentPhotoDisplayAddress(model: HomeMapState2): String = model.photoList
    .getOrNull(model.selectedIndex)
    ?.displayAddress
    .orEmpty()

/**
 * Fits the photo inside the container and keeps its aspect ratio. When the photo is relatively
 * wider, the width fills the container. A missing item or a non-positive dimension falls back to
 * the container width.
 */
private fun fillCropWidth(
    model: HomeMapState2,
    sourceWidth: Double,
    sourceHeight: Double,
): Double {
    val item = model.photoList.getOrNull(model.selectedIndex) ?: return sourceWidth
    if (item.imageWidth <= 0 || item.imageHeight <= 0) return sourceWidth
    val imageRatio = item.imageWidth.toDouble() / item.imageHeight.toDouble()
    val containerRatio = sourceWidth / sourceHeight
    return if (imageRatio >= containerRatio) {
        sourceWidth
    } else {
        sourceHeight * imageRatio
    }
}

/**
 * Mirror of fillCropWidth: the 4000x3000 photo in 1080x1920 gives 1080 / 1.333 = 810. A missing
 * item or bad dimensions fall back to the container height.
 */
private fun fillCropHeight(
    model: HomeMapState2,
    sourceWidth: Double,
    sourceHeight: Double,
): Double {
    val item = model.photoList.getOrNull(model.selectedIndex) ?: return sourceHeight
    if (item.imageWidth <= 0 || item.imageHeight <= 0) return sourceHeight
    val imageRatio = item.imageWidth.toDouble() / item.imageHeight.toDouble()
    val containerRatio = sourceWidth / sourceHeight
    return if (imageRatio >= containerRatio) {
        sourceWidth / imageRatio
    } else {
        sourceHeight
    }
}

/**
 * Linear blend: progress 0 gives start and 1 gives end; start 100, end 0 at 0.25 gives 75.
 */
private fun interpolate(start: Double, end: Double, progress: Float): Double {
    return start + (end - start) * progress
}

/**
 * Two-pass decode on the IO dispatcher. source always holds the bitmap currently owned, so each
 * catch can recycle it. The intermediate bitmaps are recycled by the transforms that replace them.
 */
private suspend fun decodePhotoTransitionImage(path: String): Bitmap? {
    var source: Bitmap? = null
    return try {
        val result = withContext(Dispatchers.IO) {
            // With inJustDecodeBounds, decodeFile returns no bitmap but fills outWidth and
            // outHeight.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return@withContext null
            }
            // 依据屏幕物理像素将照片解码到略大于窗口的尺寸，避免直接完整解码超大图片。
            val maxLongSide = computeMaxDecodeSize()
            val decode = BitmapFactory.Options().apply {
                inSampleSize = inSampleSizeFor(
                    width = bounds.outWidth,
                    height = bounds.outHeight,
                    targetLongSidePx = maxLongSide,
                )
            }
            // Assigned before each transform, so an exception partway through still recycles the
            // newest bitmap.
            source = BitmapFactory.decodeFile(path, decode) ?: return@withContext null
            // 在缩放前按照片 EXIF 方向旋转或翻转图片。
            source = applyExifRotation(
                image = checkNotNull(source),
                localPath = path,
            )
            val scaled = scaleBitmap(
                image = checkNotNull(source),
                targetLongSidePx = maxLongSide,
            )
            source = scaled
            scaled
        }
        // Ownership passes to the caller, so the bitmap must not be recycled from here on.
        source = null
        result
    } catch (throwable: kotlinx.coroutines.CancellationException) {
        recycleBitmap(source)
        throw throwable
    } catch (_: OutOfMemoryError) {
        recycleBitmap(source)
        null
    } catch (_: Exception) {
        recycleBitmap(source)
        null
    }
}

/**
 * Skips null and bitmaps that are already recycled, so callers can pass any tracked reference.
 */
private fun recycleBitmap(bitmap: Bitmap?) {
    if (bitmap != null && !bitmap.isRecycled) {
        bitmap.recycle()
    }
}

/**
 * The screen's long side in physical pixels, capped at 4096, or 2048 when the metrics report
 * nothing.
 */
private fun computeMaxDecodeSize(): Int {
    val metrics = Resources.getSystem().displayMetrics
    val longSide = max(metrics.widthPixels, metrics.heightPixels)
    return if (longSide <= 0) 2048 else longSide.coerceAtMost(4096)
}

/**
 * Largest power of two that keeps the sampled long side at or above the target. Example: long side
 * 6000 and target 2400 give 2, a decoded long side of 3000, which scaleBitmap then reduces to
 * 2400.
 */
private fun inSampleSizeFor(
    width: Int,
    height: Int,
    targetLongSidePx: Int,
): Int {
    var sampleSize = 1
    val longSide = max(width, height)
    while (longSide / (sampleSize * 2) >= targetLongSidePx) {
        sampleSize *= 2
    }
    return sampleSize
}

/**
 * Example: 3000x2000 with target 2400 gives scale 0.8 and 2400x1600. coerceAtLeast(1) keeps very
 * thin images at a valid size.
 */
private fun scaleBitmap(
    image: Bitmap,
    targetLongSidePx: Int,
): Bitmap {
    val imageLongSide = max(image.width, image.height)
    if (imageLongSide <= targetLongSidePx) return image
    val scale = targetLongSidePx.toDouble() / imageLongSide.toDouble()
    val targetWidth = (image.width * scale).roundToInt().coerceAtLeast(1)
    val targetHeight = (image.height * scale).roundToInt().coerceAtLeast(1)
    val scaled = Bitmap.createScaledBitmap(image, targetWidth, targetHeight, true)
    // createScaledBitmap can return the input itself, so the input is recycled only when a new
    // bitmap was made.
    if (scaled !== image) image.recycle()
    return scaled
}

/**
 * Turns the EXIF orientation into a matrix; EXIF that cannot be read counts as normal. For the
 * transpose cases, postScale mirrors after the rotation.
 */
private fun applyExifRotation(image: Bitmap, localPath: String): Bitmap {
    val orientation = try {
        ExifInterface(localPath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL,
        )
    } catch (_: Exception) {
        ExifInterface.ORIENTATION_NORMAL
    }
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_NORMAL -> return image
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
        ExifInterface.ORIENTATION_TRANSPOSE -> {
            matrix.postRotate(90f)
            matrix.postScale(-1f, 1f)
        }
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_TRANSVERSE -> {
            matrix.postRotate(270f)
            matrix.postScale(-1f, 1f)
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        else -> return image
    }
    // filter = true smooths the rotated pixels; the identity check below covers the case where the
    // same instance comes back.
    val oriented = Bitmap.createBitmap(
        image,
        0,
        0,
        image.width,
        image.height,
        matrix,
        true,
    )
    if (oriented !== image) image.recycle()
    return oriented
}

/**
 * One tween length, used for both expanding and collapsing.
 */
private const val MapPhotoTransitionDurationMillis = 300
/**
 * Watchdog window: address resolution, decoding and BindImage's success must all finish within it,
 * or onLoadError is called.
 */
private const val TimelinePhotoUpdateWindowMillis = 1000L
