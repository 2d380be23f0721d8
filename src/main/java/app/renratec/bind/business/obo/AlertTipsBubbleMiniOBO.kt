/*
 * A JSON-mapped value holder whose six fields are all nullable and default to null, so any key may
 * be omitted.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsBubbleMiniOBO(
  val icon: String? = null,
  val iconType: String? = null,
  val prefix: String? = null,
  val content: String? = null,
  val suffix: String? = null,
  val stayStartTime: Long? = null
)
