package app.renratec.bind.module.footmark.view

import android.content.Context
import android.util.AttributeSet

/**
 * Plain TextView marquee only scrolls while focused; here it runs whenever the view is selected.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    // Reports focus from the selected state so the marquee can run
    override fun isFocused() = isSelected
}
