/*
 * Pairs a rom string with its PermissionInfoBean entries; both default to empty.
 */
package app.renratec.bind.module.permission.bean

import java.util.ArrayList
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RomPermissionBean(
  val rom: String="",
  val list: List<PermissionInfoBean> = ArrayList()
)
