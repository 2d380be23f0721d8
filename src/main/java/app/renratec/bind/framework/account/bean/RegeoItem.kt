/*
 * Describes one address entry (id, name, address, integer status, tag and creation time) that
 * Moshi reads and writes through a generated adapter, plus a DiffUtil callback for list updates.
 */
package app.renratec.bind.framework.account.bean

import androidx.recyclerview.widget.DiffUtil

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegeoItem(
    val id: String,
    val name: String,
    val address: String,
    val rectify_status: Int,
    val tag: String,
    val timestamp: Long = System.currentTimeMillis()
) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<RegeoItem>() {
            override fun areItemsTheSame(oldItem: RegeoItem, newItem: RegeoItem): Boolean {
                // Every field, timestamp included, must match for two items to count as the same,
                // so an entry whose status changes is reported as removed and re-added rather than
                // changed.
                return oldItem.id == newItem.id &&
                        oldItem.name == newItem.name &&
                        oldItem.address == newItem.address &&
                        oldItem.rectify_status == newItem.rectify_status &&
                        oldItem.tag == newItem.tag &&
                        oldItem.timestamp == newItem.timestamp
            }

            override fun areContentsTheSame(oldItem: RegeoItem, newItem: RegeoItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
