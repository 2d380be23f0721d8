package app.renratec.bind.framework.view.roundLayout.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import app.renratec.bind.R

import roundview.RoundViewHelper

/** A LinearLayout with rounded corners (or a circle), as [GeneralRoundFrameLayout]. */
class GeneralRoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val roundViewHelper = RoundViewHelper(this, context, attrs, R.styleable.GeneralRoundLinearLayout, R.styleable.GeneralRoundLinearLayout_generalRoundCornerRadius, R.styleable.GeneralRoundLinearLayout_generalRoundIsCircle)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        roundViewHelper.drawMask(canvas)
        roundViewHelper.drawStroke(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        roundViewHelper.onLayout(changed, left, top, right, bottom)
    }

    fun setCornerRadius(radius: Float) {
        roundViewHelper.setCornerRadius(radius)
    }

    fun setRoundAsCircle(isCircle: Boolean) {
        roundViewHelper.setRoundAsCircle(isCircle)
    }
}
