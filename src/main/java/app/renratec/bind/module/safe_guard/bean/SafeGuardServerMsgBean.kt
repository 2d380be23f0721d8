/*
 * Holds a server message with content, source, sound and a duration that JSON names keeptime, each
 * with a default.
 */
package app.renratec.bind.module.safe_guard.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SafeGuardServerMsgBean(
  val content: String = "",
  val source: Int = 1,
  val sound: String = "",
  @param:Json(name = "keeptime")
  val maxDuration: Int = 30,
)
