package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonClass

/**
 * 直播活动 检查事件 通知对象
 */
@JsonClass(generateAdapter = true)
data class LiveActivityCommandBean(

  /** 事件消息标签 */
  var checkEventTag: Int = -1,
)
