/*
 * Holds a button's nullable title, url, action and actionData strings, read from JSON.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RightTopButton(
    val title: String?,
    val url: String?,
    val action: String?,
    val actionData: String?
)
