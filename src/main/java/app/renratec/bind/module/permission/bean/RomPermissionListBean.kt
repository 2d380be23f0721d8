/*
 * This is the top-level payload: a list of per-rom permission sets plus a required version number.
 */
package app.renratec.bind.module.permission.bean

import java.util.ArrayList
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RomPermissionListBean(
  val romList: List<RomPermissionBean> = ArrayList(),
  val version: Int
)
