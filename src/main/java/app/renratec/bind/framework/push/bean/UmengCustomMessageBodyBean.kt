/*
 * Title, text and after_open strings of a push message, each empty when absent.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UmengCustomMessageBodyBean(
    val title: String = "",
    val text: String = "",
    val after_open: String = ""
)
