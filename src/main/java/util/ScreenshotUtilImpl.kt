/*
 * Captures a region of a view's window into a new bitmap with PixelCopy and exposes the
 * asynchronous copy as a suspend call. captureView picks the region, captureTarget switches to the
 * main thread and suspends, captureBitmapAsync allocates the bitmap, and requestPixelCopy finds
 * the window and resumes from the copy callback. Every failure path resumes with null. Each resume
 * is guarded by isActive, so a cancelled or already-resumed continuation is not resumed again.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import app.renratec.bind.app.AppEntry
import androidx.compose.ui.graphics.toAndroidRect
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import androidx.compose.ui.geometry.Rect as Bounds
import kotlin.coroutines.resume

object ScreenshotUtilImpl {

    /**
     * 截图任务
     */
    suspend fun captureTarget(
        target: View,
        bounds: Bounds?
    ): Bitmap? {

        // A null region means nothing could be resolved to capture, so the call returns null
        // without suspending.
        if (bounds == null) return null

        return withContext(Dispatchers.Main) {

            suspendCancellableCoroutine { cont ->

                captureBitmapAsync(target, bounds, cont)
            }
        }
    }

    /**
     * PixelCopy请求
     */
    private fun captureBitmapAsync(
        targetView: View,
        bounds: Bounds,
        cont: CancellableContinuation<Bitmap?>
    ) {

        try {

            // Bounds are truncated to whole pixels, so a width of 120.7 gives 120. A zero or
            // negative size makes createBitmap throw, which lands in the catch and resumes with
            // null.
            val bitmap = Bitmap.createBitmap(
                bounds.width.toInt(),
                bounds.height.toInt(),
                Bitmap.Config.ARGB_8888
            )

            requestPixelCopy(
                view = targetView,
                bounds = bounds,
                bitmap = bitmap,
                cont = cont
            )

        } catch (e: Exception) {

            if (cont.isActive) {
                cont.resume(null)
            }
        }
    }

    /**
     * 截取目标 view 的指定范围，未指定范围时截取整个 view
     */
    suspend fun captureView(
        target: View,
        bounds: Rect?
    ): Bitmap? {

        val resolvedRect = resolveBounds(target, bounds)

        return captureTarget(
            target = target,
            bounds = resolvedRect
        )
    }

    /**
     * 计算截图范围
     */
    private fun resolveBounds(
        view: View,
        hintRect: Rect?
    ): Bounds? {

        // A supplied rect is used as-is, so it has to be in window coordinates, the space
        // PixelCopy reads from.
        hintRect?.let {

            return Bounds(
                left = it.left.toFloat(),
                top = it.top.toFloat(),
                right = it.right.toFloat(),
                bottom = it.bottom.toFloat()
            )
        }

        val w = view.width
        val h = view.height

        // Without a rect, the whole view is used, offset by its position in the window. For
        // example, a 300x200 view at (20, 100) gives left 20, top 100, right 320 and bottom 300. A
        // view that has not been laid out has zero size and yields null.
        if (w > 0 && h > 0) {

            val location = IntArray(2)
            view.getLocationInWindow(location)

            return Bounds(
                left = location[0].toFloat(),
                top = location[1].toFloat(),
                right = (location[0] + w).toFloat(),
                bottom = (location[1] + h).toFloat()
            )
        }

        return null
    }

    /**
     * 寻找Activity
     * */
    private fun findActivity(context: Context?): Activity? {

        var ctx = context

        // Walks the ContextWrapper chain until it finds an Activity. A context that is not a
        // wrapper ends the search with null.
        while (ctx != null) {

            when (ctx) {

                is Activity -> return ctx

                is ContextWrapper ->
                    ctx = ctx.baseContext

                else -> return null
            }
        }

        return null
    }

    /**
     * Window获取，找不到所属 Activity 时使用当前前台 Activity
     */
    private fun findWindow(target: View): Window? {

        findActivity(target.context)?.let {
            return it.window
        }

        // When the view's context leads to no Activity, the tracked foreground activity's window
        // is captured instead. This is null when no activity is tracked.
        val foregroundActivity =
            AppEntry.getInstance().activityTracker.activityFlow.value

        return foregroundActivity?.window
    }

    /**
     * PixelCopy执行
     */
    private fun requestPixelCopy(
        view: View,
        bounds: Bounds,
        bitmap: Bitmap,
        cont: CancellableContinuation<Bitmap?>
    ) {

        val window = findWindow(view)

        if (window == null) {

            if (cont.isActive) {
                cont.resume(null)
            }

            return
        }

        // The listener runs on the main looper. The bitmap is passed on only when the result is
        // PixelCopy.SUCCESS, and any other result gives null.
        val handler = Handler(Looper.getMainLooper())

        PixelCopy.request(
            /* source = */ window,
            /* srcRect = */ bounds.toAndroidRect(),
            /* dest = */ bitmap,
            /* listener = */ PixelCopy.OnPixelCopyFinishedListener { result ->

                val finalBitmap =
                    bitmapIfSuccess(result, bitmap)

                if (cont.isActive) {
                    cont.resume(finalBitmap)
                }
            },
            /* listenerThread = */ handler
        )
    }

    private fun bitmapIfSuccess(result: Int, bitmap: Bitmap): Bitmap? =
        bitmap.takeIf { result == PixelCopy.SUCCESS }

}
