package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 获取用户地位信息的返回值
 */
@JsonClass(generateAdapter = true)
data class ExtensionAllResponse(
  @Json(name = "self") val selfInfo: ExtensionAllUserInfo? = null,
  val couple: ExtensionAllUserInfo? = null,
  val distance: Long? = null,
  val vip: Boolean? = null
)
