// Stand-in for SuperTextView's ShapeTextView (com.github.lygttpod:SuperTextView, not served): a text view whose
// shape (corners, fill, stroke) the library draws from XML attributes; here a plain TextView.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ShapeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
