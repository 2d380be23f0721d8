/*
 * Push message with four text fields, each empty by default, read and written as JSON by Moshi.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UmengNotificationMsgBean(
    val title: String = "",
    val content: String = "",
    val img: String = "",
    var noticeType: String = ""
)
