/*
 * Holds one user's avatar, position and mobile info; each property defaults to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtensionAllUserInfo(
  val avatar: String? = null,
  val positionInfo: ExtensionAllPositionInfo? = null,
  val mobile: ExtensionAllMobileInfo? = null,
)
