/*
 * Notification message with a required integer type and optional text.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**消息通知信息响应*/
@JsonClass(generateAdapter = true)
data class ChatNotifyMsgBean(
  @Json(name = "type")
  val type: Int,
  @Json(name = "msg")
  val msg: String?,
) {
  companion object
}
