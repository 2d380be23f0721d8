/*
 * Holds a status flag and a send time, each with a default when missing.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoverVOIPBean(
  // 状态
  @Json(name = "ret")
  val ret: Boolean = false,
  // 发送时间
  @Json(name = "sendTime")
  val sendTime: Long = 0
)
