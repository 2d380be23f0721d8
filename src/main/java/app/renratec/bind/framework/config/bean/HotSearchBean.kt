/*
 * Holds six string fields, each of which defaults to an empty string when absent from the JSON.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HotSearchBean(
    val name: String = "",
    val url: String = "",
    val imageUrl: String = "",
    val videoUrl: String = "",
    val title: String = "",
    val tag: String = ""
)
