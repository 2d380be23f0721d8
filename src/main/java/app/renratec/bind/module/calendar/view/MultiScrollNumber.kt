package app.renratec.bind.module.calendar.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * A number that rolls up from 0 to the value given by [setNumber] when [start] runs; the callback
 * given with the number runs when the roll ends. [setScrollVelocity] sets the speed (the roll takes
 * 13000 / velocity ms: one second at 13).
 */
class MultiScrollNumber @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var number = 0
    private var onEnd: (() -> Unit)? = null
    private var interpolator: Interpolator = LinearInterpolator()
    private var velocity = 13
    private var animator: ValueAnimator? = null

    init {
        gravity = Gravity.CENTER
        text = "0"
    }

    fun setNumber(number: Int, onEnd: (() -> Unit)? = null) {
        this.number = number
        this.onEnd = onEnd
    }

    /** The digits' size in sp. */
    fun setTextSize(sizeSp: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun setScrollVelocity(velocity: Int) {
        this.velocity = velocity.coerceAtLeast(1)
    }

    /** Rolls from 0 again; a roll still running is dropped without its callback. */
    fun start() {
        animator?.removeAllListeners()
        animator?.cancel()
        val end = onEnd
        animator = ValueAnimator.ofInt(0, number).apply {
            duration = 13_000L / velocity
            interpolator = this@MultiScrollNumber.interpolator
            addUpdateListener { text = (it.animatedValue as Int).toString() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    text = number.toString()
                    end?.invoke()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.removeAllListeners()
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
