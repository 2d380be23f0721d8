/*
 * Text style settings in which every field has a default for omitted JSON keys.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextStyleBean(
  val color: String = "#03A9F4",
  val style: Int = 0,
  val size: Int = 20,
  val underLine: Boolean = false
)
