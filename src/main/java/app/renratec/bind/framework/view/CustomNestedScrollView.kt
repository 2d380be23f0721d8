/*
 * Wraps NestedScrollView with two constructors and overrides performClick only to call the
 * superclass, so click handling matches NestedScrollView.
 */
package app.renratec.bind.framework.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

/**
 * 自定义 NestedScrollView
 */
class CustomNestedScrollView : NestedScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
