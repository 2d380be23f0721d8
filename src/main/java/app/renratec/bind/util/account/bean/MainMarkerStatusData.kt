/*
 * Holds mutable marker display data for a generated Moshi adapter, and every field has a default:
 * battery is 50 and bottomPointResId is a drawable resource.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainMarkerStatusData(
  var avatarURL: String = "",
  // 昵称
  var nickname: String = "",

  // 底部图案
  var bottomPointResId: Int = R.drawable.ic_home_location_point_girl,

  // 电量
  var battery: Int = 50,

  // 是否充电
  var isCharging: Boolean = false,

  // 显示前缀
  var prefix: String = "",

  // 正文内容显示
  var content: String = "",

  // 正文后缀
  var suffix: String = "",

  // 图标
  var icon: String = ""
)
