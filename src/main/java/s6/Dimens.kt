package s6

import android.content.res.Resources
import android.view.ViewGroup

/** This many dp in pixels. */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** The screen's width in pixels (read where a view's layout parameters are sized from it). */
val ViewGroup.LayoutParams.screenWidth: Int get() = Resources.getSystem().displayMetrics.widthPixels
