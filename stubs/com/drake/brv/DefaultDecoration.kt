// Stand-in for BRV's divider (com.github.liangjingkanji:BRV, not served): a line of a colour and thickness under
// the rows of the given item layouts (all rows when none is given), also under the last row when endVisible.
package com.drake.brv

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DefaultDecoration : RecyclerView.ItemDecoration() {
    var endVisible = false
    private val types = mutableSetOf<Int>()
    private val paint = Paint()
    private var size = 1

    fun addType(vararg typeArray: Int) {
        types.addAll(typeArray.toList())
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    /** The line's thickness: [width] dp when [dp], else pixels. */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * android.content.res.Resources.getSystem().displayMetrics.density).toInt() else width
    }

    private fun applies(view: View, parent: RecyclerView): Boolean {
        val holder = parent.getChildViewHolder(view)
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return false
        if (!endVisible && position == (parent.adapter?.itemCount ?: 0) - 1) return false
        return types.isEmpty() || holder.itemViewType in types
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (applies(view, parent)) size else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (applies(child, parent)) {
                canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }
}
