/*
 * View holder that casts its item view to TextView and forwards clicks, with
 * bindingAdapterPosition, to the adapter's onSecondaryItemClick.
 */
package recycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.onClick

internal class SecondaryItemHolder(
  itemView: View,
  private val adapter: SecondaryItemAdapter
) : RecyclerView.ViewHolder(itemView) {
  val textView: TextView = itemView as TextView

  init {
    itemView.onClick { adapter.onSecondaryItemClick(bindingAdapterPosition) }
  }
}
