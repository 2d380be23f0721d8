/*
 * Carries one push notification's fields, all nullable, plus derived flags. isUrgent holds only
 * when level is exactly "urgent". hasPlayableSound needs playSound true and a non-empty sound.
 * isPlayVibrate needs playVibrate true.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttPushNotificationDataBean(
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
    val category: String?,
) {
    val isUrgent: Boolean
        get() = level == "urgent"

    val hasPlayableSound: Boolean
        get() = playSound == true && !sound.isNullOrEmpty()

    val isPlayVibrate: Boolean
        get() = playVibrate == true
}
