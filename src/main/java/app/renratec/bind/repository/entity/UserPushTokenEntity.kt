package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

/**
 * 手机可能已经得到的各种推送token
 *
 * @property uid 用户的uid
 * @property model 手机型号
 * @property deviceToken 设备令牌
 * @property voipToken 来电通知令牌标识
 * @property locationToken 位置令牌
 * @property liveActivityToken 实时活动令牌
 * @property manufacturer 手机厂商类型
 * @property manufacturerToken 向手机厂商注册到的token，用于推送
 */
@JsonClass(generateAdapter = true)
data class UserPushTokenEntity(
    val uid: Long?=null,
    val model: String?=null,
    val deviceToken: String?=null,
    val voipToken: String?=null,
    val locationToken: String? = null,
    val liveActivityToken: String?=null,
    val manufacturer: String?=null,
    val manufacturerToken: String?=null,
)
