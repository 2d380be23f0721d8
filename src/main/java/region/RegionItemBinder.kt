package region

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean
import com.drakeet.multitype.ItemViewBinder

/** One region row (name and calling code); a tap hands its code to [onClick]. */
class RegionItemBinder(private val onClick: (String) -> Unit) :
    ItemViewBinder<PhoneNumberRegionBean, RegionItemBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_region_name)
        val code: TextView = view.findViewById(R.id.tv_region_code)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_region, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PhoneNumberRegionBean) {
        holder.name.text = item.name
        holder.code.text = "+${item.code}"
        holder.itemView.setOnClickListener { onClick(item.code) }
    }
}
