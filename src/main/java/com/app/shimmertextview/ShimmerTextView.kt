package com.app.shimmertextview

import af.Shimmer
import af.ShimmerDrawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that draws a shimmer animation over its content.
 */
class ShimmerTextView(
    context: Context
) : AppCompatTextView(context) {

    private val paint = Paint()
    private val shimmerDrawable = ShimmerDrawable()

    private var animating = true
    private var resumeOnVisible = true
    private var builder: Shimmer.ShimmerBuilderBase<*>? = null

    init {
        init(context, null)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        // Without this flag the view may skip onDraw/dispatchDraw and the shimmer would never be
        // painted.
        setWillNotDraw(false)
        // The drawable invalidates this view through the callback; verifyDrawable must accept it
        // for those invalidations to take effect.
        shimmerDrawable.callback = this
        // This constructor always passes null attrs, so the default shimmer builder is used.
        if (attrs == null) {
            setShimmer(Shimmer.ShimmerBuilder().build())
            return
        }
        val array = context?.obtainStyledAttributes(attrs, R.styleable.ShimmerTextView, 0, 0)
        try {
            val isColoredShimmer =
                array?.hasValue(R.styleable.ShimmerTextView_shimmer_colored) == true &&
                        array.getBoolean(R.styleable.ShimmerTextView_shimmer_colored, false)
            builder = if (isColoredShimmer) {
                Shimmer.ColoredShimmerBuilder()
            } else {
                Shimmer.ShimmerBuilder()
            }
            array?.run {
                // setShimmer runs inside apply on the built Shimmer, which may be null; setShimmer
                // ignores null.
                builder?.applyAttributes(this)?.build().apply { setShimmer(this) }
            }
        } finally {
            array?.recycle()
        }
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // The shimmer is drawn after the text so it overlays the content.
        if (animating && canvas != null) {
            shimmerDrawable.draw(canvas)
        }
    }

    /**
     * Whether the shimmer animation is running.
     */
    fun isAnimating(): Boolean {
        return shimmerDrawable.isAnimating
    }

    /**
     * Set the [Shimmer] to be displayed over the wrapped view. This
     * will override any Shimmer parameters set through XML attributes.
     *
     * @param shimmer The shimmer to display
     * @return this View.
     */
    fun setShimmer(shimmer: Shimmer?): ShimmerTextView {
        if (shimmer != null) {
            shimmerDrawable.setShimmer(shimmer)
            // Clipping to the text needs a hardware layer so the shimmer's blending affects only
            // this view's pixels.
            if (shimmer.clipToChildren) {
                setLayerType(LAYER_TYPE_HARDWARE, paint)
            } else {
                setLayerType(LAYER_TYPE_NONE, null)
            }
        }
        return this
    }

    /**
     * Gets the [Shimmer] instance currently displayed over the wrapped view
     */
    fun getShimmer(): Shimmer? {
        return shimmerDrawable.getShimmer()
    }

    /**
     * Stops the shimmering animation and does not attempt to resume it on visibility changes.
     * Called automatically in [onDetachedFromWindow].
     */
    fun stopShimmer() {
        resumeOnVisible = false
        shimmerDrawable.stopShimmer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shimmerDrawable.startShimmer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmer()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds follow the view size so the shimmer covers the whole text area after every
        // layout.
        shimmerDrawable.setBounds(0, 0, width, height)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // May be called from the super constructor, before the drawable exists
        if (shimmerDrawable == null) {
            return
        }
        if (visibility == VISIBLE) {
            // A shimmer stopped by hiding resumes once when shown again; stopShimmer clears the
            // flag so an explicit stop is not undone.
            if (resumeOnVisible) {
                shimmerDrawable.startShimmer()
                resumeOnVisible = false
            }
        } else {
            if (isAnimating()) {
                stopShimmer()
                // Set after stopShimmer because stopShimmer clears the flag.
                resumeOnVisible = true
            }
        }
    }

    /**
     * Sets the animation progress when Shimmer is disabled.
     */
    fun setStaticAnimationProgress(value: Float) {
        shimmerDrawable.setStaticAnimationProgress(value)
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who == shimmerDrawable
    }
}
