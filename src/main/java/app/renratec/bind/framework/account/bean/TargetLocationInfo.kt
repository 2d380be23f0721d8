/*
 * Holds one location record: six strings defaulting to empty, a TagItem list defaulting to empty,
 * and nullable rectify info.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TargetLocationInfo(
  val id: String = "",
  val uid: String = "",
  val tag: String = "",
  val created: String = "",
  val longitude: String = "",
  val latitude: String = "",
  val tags: List<TagItem> = ArrayList(),
  val rectify_info: RectifyInfo? = null
)
