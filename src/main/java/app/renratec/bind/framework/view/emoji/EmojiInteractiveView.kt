/*
 * Draws emoji items from EmojiPool on a transparent overlay SurfaceView using a background render
 * thread. surfaceCreated sets running and starts DrawThread. That thread repeatedly fetches
 * pending items, locks the canvas through CanvasHolder, wipes it and asks each item to draw
 * itself. When nothing is pending, it clears the canvas and blocks on wakeQueue until signalRedraw
 * puts a token there. surfaceDestroyed clears running, interrupts and joins the thread, then
 * empties the pool.
 */
package app.renratec.bind.framework.view.emoji

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import emoji.EmojiPool
import surface.CanvasHolder
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * @description 表情互动弹幕
 */
class EmojiInteractiveView(private val activity: Activity) :
    SurfaceView(activity), SurfaceHolder.Callback {

    /**
     * Thread for the current surface; null before the first surfaceCreated and again after
     * surfaceDestroyed.
     */
    var renderThread: DrawThread? = null
    /**
     * One Paint is shared by every item's draw call, and only the render thread uses it.
     */
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }

    /**
     * Written by the surface callbacks and read by the render loop, so it must be volatile for the
     * loop to see the stop.
     */
    @Volatile
    private var running = false

    /**
     * signalRedraw only offers a token when the queue is empty, so it normally holds at most one
     * token for take() to consume.
     */
    private val wakeQueue: BlockingQueue<Int> = LinkedBlockingQueue()

    init {
        holder.addCallback(this)
        // Keeps the surface above the window; together with the transparent format, the pixels
        // cleared each frame show the content underneath.
        setZOrderOnTop(true) //设置画布  背景透明
        holder.setFormat(PixelFormat.TRANSPARENT)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        running = true
        // Each surface creation starts a fresh thread, because the previous one ended in
        // surfaceDestroyed.
        renderThread = DrawThread(activity).apply { start() }
        postInvalidate()
    }

    inner class DrawThread(activity: Activity) : Thread() {

        override fun run() {
            val canvasHolder = CanvasHolder(this@EmojiInteractiveView)
            try {
                // Re-checked every pass, so the loop stops after surfaceDestroyed clears the flag
                // and the interrupt wakes a blocked take().
                while (running) {
                    val emojiItems = EmojiPool.pending()

                    if (emojiItems.isEmpty()) {
                        // Clearing before blocking keeps the last frame's emoji from staying on
                        // screen while idle.
                        clearCanvas(canvasHolder)
                        // 阻塞，直到有数据进来通知我
                        try {
                            // The interrupt from surfaceDestroyed lands here; swallowing it lets
                            // the loop re-check running.
                            wakeQueue.take()
                        } catch (e: InterruptedException) {
                            // 被打断，继续走循环
                        }
                    }

                    // When lock() yields null, this frame is skipped and the loop continues.
                    canvasHolder.lock()?.let {

                        try {
                            // CLEAR wipes the whole buffer to transparent so earlier positions
                            // don't leave trails.
                            it.canvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            emojiItems.forEach { item ->
                                val draw = item.draw(it.canvas(), paint, activity)
                                // 移除对象
                                if (!draw) {
                                    // An item whose draw returns false is dropped from the pool
                                    // and is not drawn again.
                                    EmojiPool.remove(item)
                                }
                            }
                        } catch (e: Exception) {
                            // An exception aborts the remaining items for this frame only; unlock
                            // still runs in finally.
                            e.printStackTrace()
                        } finally {
                            it.unlock()
                        }

                    }
                    try {
                        // Pauses about 1 ms between frames so the loop doesn't spin flat out.
                        SystemClock.sleep(1)
                    } catch (e: InterruptedException) {
                    }
                }
            } finally {
                // Runs on any exit, including exceptions, so no stale frame stays visible.
                clearCanvas(canvasHolder)
            }
        }
    }

    /**
     * Paired lock/unlock with unlock in finally; when lock yields null it does nothing.
     */
    private fun clearCanvas(canvasHolder: CanvasHolder) {
        val d = canvasHolder.lock()
        try {
            d?.canvas()?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        } finally {
            d?.unlock()
        }
    }

    /**
     * Wakes the render thread if it is blocked; repeated calls while a token is already waiting
     * add nothing.
     */
    fun signalRedraw() {
        if (wakeQueue.isEmpty()) { // 队列为空才通知，避免重复消息
            wakeQueue.offer(1)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // 结束线程
        running = false
        // 尝试阻塞至线程完全结束
        renderThread?.let { renderThread ->
            renderThread.interrupt()
            // join() is retried while the calling thread keeps being interrupted, giving up after
            // 10 interruptions.
            var retry = true
            var counter = 10
            while (retry && counter > 0) {
                try {
                    renderThread.join()
                    retry = false
                } catch (e: InterruptedException) {
                    counter--
                }
            }
        }

        // The pool is emptied only after the thread has stopped, so the next surface starts with
        // no items.
        EmojiPool.clear()

        renderThread = null
    }


    /**
     * Returning false for every event means this view never handles touch input.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }


}
