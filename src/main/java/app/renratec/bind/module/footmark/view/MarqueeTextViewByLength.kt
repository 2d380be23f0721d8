/*
 * A text view whose marquee scrolls only when the last text set through setText(String) is too
 * wide for the view.
 */
package app.renratec.bind.module.footmark.view

import android.content.Context
import android.util.AttributeSet
import util.DensityUtils

class MarqueeTextViewByLength @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    // True when the text does not fit the view's width
    var textOverflows = false

    override fun isFocused() = textOverflows

    fun setText(text: String) {
        // The 15 dp margin is added to the text's width. measuredWidth stays zero until the view
        // has been measured, so a call made before layout is compared against zero.
        textOverflows = paint.measureText(text) + DensityUtils.dpToPx(15) >= measuredWidth
        setText(text as CharSequence)
    }
}
