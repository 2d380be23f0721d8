/*
 * Holds a screenshot's time and file path, both required.
 */
package app.renratec.bind.exchange.screenshot.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScreenShotFeedbackBean(
  val time: Long,
  val filePath: String
)
