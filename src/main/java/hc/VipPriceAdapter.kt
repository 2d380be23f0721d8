package hc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import bc.VipSourceType
import ic.VipPrice
import ic.VipPriceSelection

/** The VIP price cards: name and final price of each product; tapping a card chooses it in [selection]. */
class VipPriceAdapter(
    private val sourceType: VipSourceType,
    private val selection: VipPriceSelection,
) : RecyclerView.Adapter<VipPriceAdapter.PriceHolder>() {

    private var prices: List<VipPrice> = emptyList()

    fun submit(prices: List<VipPrice>) {
        this.prices = prices
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = prices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceHolder =
        PriceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_price, parent, false))

    override fun onBindViewHolder(holder: PriceHolder, position: Int) {
        val price = prices[position]
        holder.name.text = price.product.productName
        holder.price.text = "${price.product.finalPrice}"
        holder.itemView.isSelected = selection.selected().value === price
        holder.itemView.setOnClickListener {
            selection.select(price)
            notifyDataSetChanged()
        }
    }

    class PriceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_vip_price_name)
        val price: TextView = view.findViewById(R.id.tv_vip_price)
    }
}
