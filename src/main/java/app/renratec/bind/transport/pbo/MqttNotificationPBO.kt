package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonClass

/**
 * MQTT PUSH 通知类型
 * @param avatar 头像
 * @param title 标题
 * @param body 消息
 * @param noticeType 类型
 * @param mergeId 合并 id
 * @param level 等级
 * @param sound 自定义 声音
 * @param playVibrate 震动
 * @param playSound 声音
 * @param actionType 行为类型
 * @param actionData 行为数据
 * @param actionParams 行为参数
 * @param category 分组
 */
@JsonClass(generateAdapter = true)
data class MqttNotificationPBO(
    val msgId: Long?,
    val timestamp: Long?,
    val avatar: String?,
    val title: String?,
    val body: String?,
    val noticeType: String?,
    val mergeId: Long?,
    val level: String?,
    val sound: String?,
    val playVibrate: Boolean?,
    val playSound: Boolean?,
    val actionType: String?,
    val actionData: String?,
    val actionParams: String?,
    val category: String?,
)
