/*
 * View holder that finds its child with the id textView once, at construction, using the date
 * library's R class.
 */
package recycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.date.R

internal class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val textView: TextView = itemView.findViewById(R.id.textView)
}
