/*
 * A text view that paints an animated shimmer drawable over its own content. The shimmer settings
 * come from XML attributes or a default color shimmer, and the drawable's bounds follow each
 * layout. Its animation starts on attach, stops on detach, and is paused and resumed across
 * visibility changes through the autoStart flag. The drawable's callback is this view and
 * verifyDrawable accepts it, so the drawable's invalidations redraw the view.
 */
package app.renratec.bind.framework.shimmerTextView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.renratec.bind.R
import shimmer.Shimmer
import shimmer.ShimmerDrawable

class ShimmerTextView : AppCompatTextView {
    /**
     * Paint handed to the hardware layer when the shimmer needs one.
     */
    var paint: Paint
        private set
    val shimmerDrawable: ShimmerDrawable

    /**
     * Turning this off hides the overlay without stopping the animation.
     */
    var drawShimmer: Boolean
    protected var shimmerBuilder: Shimmer.Builder<*>? = null
    /**
     * True when the animation should start on the next change to visible; stopShimmer clears it.
     */
    private var autoStart: Boolean

    constructor(context: Context) : super(context) {
        this.paint = Paint()
        this.shimmerDrawable = ShimmerDrawable()
        this.drawShimmer = true
        this.autoStart = true
        initAttributes(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.paint = Paint()
        this.shimmerDrawable = ShimmerDrawable()
        this.drawShimmer = true
        this.autoStart = true

        this.initAttributes(context, attributeSet)
    }

    /**
     * Clears the will-not-draw flag so the draw pass runs, and registers this view as the
     * drawable's callback before any shimmer is set.
     */
    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        setWillNotDraw(false)
        shimmerDrawable.setCallback(this)
        if (attrs == null) {
            setShimmer(Shimmer.ColorBuilder().build())
        } else {
            var a = context?.obtainStyledAttributes(attrs, R.styleable.ShimmerTextView, 0, 0)
            try {
                // An alpha shimmer is chosen only when stv_mask_shape is present and true;
                // otherwise a color shimmer is used.
                this.shimmerBuilder =
                    if (a != null && a.hasValue(R.styleable.ShimmerTextView_stv_mask_shape) && a.getBoolean(
                            R.styleable.ShimmerTextView_stv_mask_shape, false
                        )
                    ) Shimmer.AlphaBuilder() else Shimmer.ColorBuilder()
                // If the attributes could not be obtained, the result is null and setShimmer
                // leaves the drawable unchanged; the typed array is recycled even if parsing
                // throws.
                setShimmer(this.shimmerBuilder?.let { a?.let { attributes -> it.parseAttributes(attributes) } }
                    ?.build())
            } finally {
                a?.recycle()
            }
        }
    }

    /**
     * Drawn after the text so the shimmer lies on top of it.
     */
    protected override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        if (this.drawShimmer && canvas != null) {
            shimmerDrawable.draw(canvas)
        }
    }

    val isShimmerStarted: Boolean
        get() = shimmerDrawable.isStarted

    val isShimmerRunning: Boolean
        get() = shimmerDrawable.isRunning

    val shimmer: Shimmer?
        get() = shimmerDrawable.shimmer

    /**
     * A null shimmer changes nothing; otherwise the layer type follows the shimmer, hardware with
     * this paint or none.
     */
    fun setShimmer(shimmer: Shimmer?): ShimmerTextView? {
        if (shimmer != null) {
            shimmerDrawable.setShimmer(shimmer)
            if (shimmer.requiresHardwareLayer()) {
                setLayerType(LAYER_TYPE_HARDWARE, this.paint)
            } else {
                setLayerType(LAYER_TYPE_NONE, null as Paint?)
            }

            return this
        } else {
            return this
        }
    }

    fun startShimmer() {
        this.shimmerDrawable.start()
    }

    fun stopShimmer() {
        this.autoStart = false
        this.shimmerDrawable.stop()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.shimmerDrawable.startAnimation()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.stopShimmer()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds cover the whole view so the shimmer spans the full text area.
        this.shimmerDrawable.setBounds(0, 0, this.getWidth(), this.getHeight())
    }

    /**
     * Example: visible and running, then GONE: stopShimmer clears autoStart, which is then set
     * back to true. On VISIBLE the animation starts and autoStart is cleared, so a later visible
     * change does not restart it.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (this.shimmerDrawable != null) {
            if (visibility != View.VISIBLE) {
                if (this.isShimmerRunning) {
                    this.stopShimmer()
                    this.autoStart = true
                }
            } else if (this.autoStart) {
                this.shimmerDrawable.startAnimation()
                this.autoStart = false
            }
        }
    }

    fun setStaticAnimationProgress(value: Float) {
        this.shimmerDrawable.setStaticAnimationProgress(value)
    }

    public override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who == this.shimmerDrawable
    }
}
