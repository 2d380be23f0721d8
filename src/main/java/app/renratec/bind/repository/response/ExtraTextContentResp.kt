/*
 * Holds a title, num and unit, each defaulting to an empty string.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraTextContentResp(
  val title: String = "",
  val num: String = "",
  val unit: String = ""
)
