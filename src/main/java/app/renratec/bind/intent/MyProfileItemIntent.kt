/*
 * Holds one profile list entry: its ItemType, optional content and placeholder, an arrow flag, and
 * a title initialised from type.titleRes().
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass
import profile.ItemType

@JsonClass(generateAdapter = true)
data class MyProfileItemIntent(
    val type: ItemType,
    var content: Any? = null,
    val placeholder: Int? = null,
    val hasArrow: Boolean = true
) {
    var title: Int = type.titleRes()
}
