/*
 * FrameLayout that hands its rounding to a RoundViewHelper configured from the
 * GeneralRoundFrameLayout styleable attributes. Children are drawn first, then the helper paints
 * its mask and stroke over them, and layout bounds are forwarded to the helper after the base
 * layout.
 */
package app.renratec.bind.framework.view.roundLayout.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.renratec.bind.R

import roundview.RoundViewHelper

class GeneralRoundFrameLayout : FrameLayout {
    /**
     * Set in the two-argument constructor, which the one-argument constructor delegates to, so it
     * is initialized before any draw or layout call.
     */
    private lateinit var roundViewHelper: RoundViewHelper

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRoundView(this, context, attrs)
    }

    private fun initRoundView(
        view: View,
        context: Context,
        attrs: AttributeSet?
    ) {
        roundViewHelper = RoundViewHelper(
            view, context, attrs, R.styleable.GeneralRoundFrameLayout, R.styleable.GeneralRoundFrameLayout_generalRoundCornerRadius, R.styleable.GeneralRoundFrameLayout_generalRoundIsCircle
        )
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        roundViewHelper.drawMask(canvas)
        roundViewHelper.drawStroke(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The base layout runs first so RoundViewHelper sees the final bounds.
        roundViewHelper.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Both setters only forward to the helper; any redraw after a change is left to
     * RoundViewHelper.
     */
    fun setCornerRadius(radius: Float) {
        roundViewHelper.setCornerRadius(radius)
    }

    fun setRoundAsCircle(isCircle: Boolean) {
        roundViewHelper.setRoundAsCircle(isCircle)
    }
}
