/*
 * Tag record decoded through Moshi, with mutable selected and index fields and a shared DiffUtil
 * callback for diffing tag lists; both callback checks depend on all five properties.
 */
package app.renratec.bind.framework.account.bean

import androidx.recyclerview.widget.DiffUtil

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagItem constructor(
    val title: String,
    val id: String,
    var selected: Boolean = false,
    val disable: Int = 0,
    var index: Int = 0
){

    companion object {
        @JvmField
        val ITEM_CALLBACK: DiffUtil.ItemCallback<TagItem> =
            object : DiffUtil.ItemCallback<TagItem>() {
                // Uses data-class equality, so a changed selected flag or index makes DiffUtil
                // treat the entry as a different item.
                override fun areItemsTheSame(old: TagItem, new: TagItem): Boolean {
                    return old == new
                }

                override fun areContentsTheSame(old: TagItem, new: TagItem): Boolean {
                    return old.hashCode() == new.hashCode()
                }
            }
    }
}
