/*
 * Describes one permission entry from a JSON response; every property except url has a default, so
 * url alone must be passed when constructing it directly.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass
import permission.DisplayType

@JsonClass(generateAdapter = true)
data class PermissionInfoBean(
    val name: String = "",
    val desc: String = "",
    val guideType: String = "",
    val url: String?,
    val displayType: String = "",
    val hintContent: String = "",
    val increase: Int = 0,
    val deduct: Int = 0
) {
    /**
     * True for the IMAGE display type and also for an empty displayType, which is what an absent
     * key leaves.
     */
    fun isImageOrEmpty(): Boolean = displayType == DisplayType.IMAGE.value || displayType.isEmpty()
}
