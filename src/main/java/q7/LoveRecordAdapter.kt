package q7

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.framework.account.bean.AnniversaryHistoryItemBean

/** The love-record list: one row a date, with how many records each partner has on it. */
class LoveRecordAdapter(private val items: MutableList<AnniversaryHistoryItemBean>?) :
    RecyclerView.Adapter<LoveRecordAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun getItems(): List<AnniversaryHistoryItemBean> = items.orEmpty()

    override fun getItemCount(): Int = getItems().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItems()[position]
        holder.text.text = "${item.date}  ${item.list.size} / ${item.otherList.size}"
    }
}
