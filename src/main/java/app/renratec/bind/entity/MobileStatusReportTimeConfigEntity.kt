package app.renratec.bind.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileStatusReportTimeConfigEntity(

  // 屏幕变化 MQTT 发送缓冲时间，5秒
  var screenTimer: Int = 5,

  // 电池电量 MQTT 发送缓冲时间，1分钟
  var batteryTimer: Int = 60,

  // 网络情况 MQTT 发送缓冲时间，5分钟
  var networkTimer: Int = 300,

  // 屏幕改变，MQTT 发送信息间隔值，向后偏移2秒监听屏幕变化
  var screenTimerCheck: Int = 7,

  // 电池变化，MQTT 发送信息间隔值，向后偏移2秒监听电池变化
  var batteryTimerCheck: Int = 62,

  // 网络变化，MQTT 发送信息间隔值，向后偏移2秒监听网络变化
  var networkTimerCheck: Int = 302,

  // 屏幕状态，下次接收其 MQTT 更新具备最小间隔时间间隔
  var screenReceiveReportLimit: Int = 1,

  // 电池状态，下次接收其 MQTT 更新具备最小间隔时间间隔
  var batteryReceiveReportLimit: Int = 1,

  // 充电状态，下次接收 MQTT 更新具备最小间隔时间间隔
  var chargingReceiveReportLimit: Int = 3,

  // 网络状态，下次接收 MQTT 更新具备最小间隔时间间隔
  var networkReceiveReportLimit: Int = 3,

  // 手机上线
  var mqttConnectReportLimit: Int = 5,
) {

}
