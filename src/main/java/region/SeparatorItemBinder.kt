package region

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import com.drakeet.multitype.ItemViewBinder

/** The line between the hot regions and the full list. */
class SeparatorItemBinder : ItemViewBinder<SeparatorItemBinder.SeparatorItem, SeparatorItemBinder.ViewHolder>() {

    class SeparatorItem

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_region_separator, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: SeparatorItem) {}
}
