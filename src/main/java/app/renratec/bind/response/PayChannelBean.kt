/*
 * Describes one payment channel; id, title, icon and name have no defaults, while isRecommend and
 * desc default to false and empty.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayChannelBean(
    val id: Int,
    val title: String,
    val icon: Int,
    val name: String,
    val isRecommend: Boolean = false,
    val desc: String = ""
)
