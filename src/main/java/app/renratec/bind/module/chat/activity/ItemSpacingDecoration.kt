/*
 * Insets each item of a three-column grid: every item gets a 10dp top gap, a row's outer edges get
 * 10dp, and each inner edge gets 5dp, so neighbouring items end up 10dp apart.
 */
package app.renratec.bind.module.chat.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import utils.DensityUtils

// 三列网格的间距
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // The column comes only from the adapter position; a position of -1 gives -1 here in
        // Kotlin, so no branch matches and only the top gap is set.
        val column = itemPosition % 3
        outRect.top = DensityUtils.dp(10)
        when (column) {
            0 -> {
                outRect.left = DensityUtils.dp(10)
                outRect.right = DensityUtils.dp(5)
            }
            1 -> {
                outRect.left = DensityUtils.dp(5)
                outRect.right = DensityUtils.dp(5)
            }
            2 -> {
                outRect.left = DensityUtils.dp(5)
                outRect.right = DensityUtils.dp(10)
            }
        }
    }
}
