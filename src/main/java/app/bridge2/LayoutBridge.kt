package app.bridge2

import app.bind.BindPadding

import model.ScreenMetrics

import util.LayoutMetrics

/**
 * Unit conversions and screen sizes come from LayoutMetrics.
 */
object LayoutBridge {
    private val delegate: LayoutMetrics = LayoutMetrics

    fun dpToPx(value: Float): Float = delegate.dpToPx(value)

    fun pxToDp(value: Int): Int = delegate.pxToDp(value)

    /**
     * Both flags go straight to the delegate, which builds the padding.
     */
    fun createFloatingLayout(ignoreTop: Boolean, isPanel: Boolean): BindPadding =
        delegate.createFloatingLayout(ignoreTop, isPanel)

    /** The display density (px per dp), by which a panel divides the screen height in px. */
    fun getDensity(): Float = delegate.dpToPx(1f)

    fun getScreenMetrics(): ScreenMetrics = delegate.getScreenMetrics()

    fun getNavBarHeight(): Int = delegate.getNavBarHeight()

    fun scaleToScreen(value: Float): Int = delegate.scaleToScreen(value)
}
