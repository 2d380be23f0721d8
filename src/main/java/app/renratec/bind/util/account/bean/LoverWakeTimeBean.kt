package app.renratec.bind.util.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 唤醒时间的数据类
 */
@JsonClass(generateAdapter = true)
data class LoverWakeTimeBean(
  // 唤醒时间
  @Json(name = "time")
  val wakeTime: Long = 0
)
