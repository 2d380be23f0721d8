/*
 * Describes one VIP feature entry. Its first five properties are read from the JSON keys funcImage
 * through funcDescImage, and it has three mutable flags. It also supplies the DiffUtil callback
 * that a RecyclerView adapter uses to compare entries.
 */
package app.renratec.bind.response

import androidx.recyclerview.widget.DiffUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipInfoItemBean(
        @Json(name = "funcImage") val icon: String,
        @Json(name = "funcName") val name: String,
        @Json(name = "funcDesc") val desc: String = "",
        @Json(name = "funcKey") val source: String = "",
        @Json(name = "funcDescImage") val action: String = "",
        var isNew: Boolean = false,
        var experienced: Boolean = true,
        var id:Long = 0
) {

    companion object {

        const val spanSize: Int = 8

        /**
         * recyc中adapter的diff配置
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VipInfoItemBean>() {

            override fun areItemsTheSame(
                    oldItem: VipInfoItemBean,
                    newItem: VipInfoItemBean
            ): Boolean {
                // Entries are matched by id alone, so entries that never set id all share 0 and
                // count as the same item.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                    oldItem: VipInfoItemBean,
                    newItem: VipInfoItemBean
            ): Boolean {
                // Data-class equality compares every constructor property, including the mutable
                // isNew, experienced and id.
                return oldItem == newItem
            }
        }
    }
}
