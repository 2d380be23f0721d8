/*
 * Holds four nullable detail fields, which default to an empty string or zero when absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@Suppress("CanBeParameter")
@JsonClass(generateAdapter = true)
data class WechatPayDetailResponse(
  val state: String? = "",
  val effectiveDuration: Int? = 0,
  val effectiveDurationUnit: String? = "",
  val toast: String? = ""
)
