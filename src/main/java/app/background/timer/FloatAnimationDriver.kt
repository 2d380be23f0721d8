/*
 * Drives a 0-to-1 float linearly over a given duration with a ValueAnimator, passing each clamped
 * value to onUpdate and cancel and end events to the given callbacks. Only one animator is tracked
 * at a time: startTimer cancels the current one before starting another, and the end listener
 * clears the field only while it still refers to its own animator.
 */
package app.background.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import bind.timer.spi.TimerHandle

class FloatAnimationDriver : TimerHandle {
    private var animator: ValueAnimator? = null

    override fun startTimer(
        duration: Long,
        onUpdate: (Float) -> Unit,
        onCancel: () -> Unit,
        onEnd: () -> Unit,
    ) {
        // Cancelling the previous animator here fires its own onCancel and onEnd callbacks before
        // the new one starts.
        stop()
        val next = ValueAnimator.ofFloat(0f, 1f).apply {
            // A zero or negative duration becomes 1 ms.
            this.duration = duration.coerceAtLeast(1L)
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                dispatchAnimatedValue(onUpdate, animation)
            }
            addListener(CancelEndListener(onCancel, this@FloatAnimationDriver, onEnd))
        }
        animator = next
        next.start()
    }

    override fun stop() {
        val current = animator
        // Clearing the field before cancel means the end listener's identity check fails, so
        // cancelling never clears a newer animator.
        animator = null
        current?.cancel()
    }

    companion object {
        private fun dispatchAnimatedValue(
            onUpdate: (Float) -> Unit,
            animation: ValueAnimator,
        ) {
            val raw = animation.animatedValue as Float
            // The clamp keeps onUpdate within 0 to 1 even if the animator reports a value outside
            // that range.
            onUpdate(raw.coerceIn(0f, 1f))
        }
    }

    private class CancelEndListener(
        private val onCancel: () -> Unit,
        private val driver: FloatAnimationDriver,
        private val onEnd: () -> Unit,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            onCancel()
        }

        override fun onAnimationEnd(animation: Animator) {
            // Only forget the animator if it is still the current one.
            if (driver.animator === animation) {
                driver.animator = null
            }
            onEnd()
        }
    }
}
