package app.renratec.bind.framework.view.roundLayout.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.renratec.bind.R

import roundview.RoundViewHelper

class GeneralRoundFrameLayout : FrameLayout {
    private lateinit var generalRoundViewImpl: RoundViewHelper

    constructor(context: Context) : this(context, null)
    /**
     * Only the one- and two-argument constructors exist, so a style-attribute constructor cannot
     * be used.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRoundView(this, context, attrs)
    }

    private fun initRoundView(
        view: View,
        context: Context,
        attrs: AttributeSet?
    ) {
        // The last two arguments are styleable indexes passed straight to GeneralRoundViewImpl.
        generalRoundViewImpl = RoundViewHelper(
            view, context, attrs, R.styleable.GeneralRoundFrameLayout, 0, 1
        )
    }

    /**
     * Children are drawn first, so the mask and then the overlay are painted over them.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        generalRoundViewImpl.drawMask(canvas)
        generalRoundViewImpl.drawStroke(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The base layout runs first so GeneralRoundViewImpl sees the final bounds.
        generalRoundViewImpl.onLayout(changed, left, top, right, bottom)
    }

    fun setCornerRadius(radius: Float) {
        generalRoundViewImpl.setCornerRadius(radius)
    }

    fun setRoundAsCircle(isCircle: Boolean) {
        generalRoundViewImpl.setRoundAsCircle(isCircle)
    }
}
