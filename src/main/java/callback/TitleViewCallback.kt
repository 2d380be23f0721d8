package callback

import android.view.View

/** A screen hosting a TitleView receives the clicks on the bar's left and right icons. */
interface TitleViewCallback {
    fun onTitleViewLeftClick(v: View)

    fun onTitleViewRightClick(v: View)
}
