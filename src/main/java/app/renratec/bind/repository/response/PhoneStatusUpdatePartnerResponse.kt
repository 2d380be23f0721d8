package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * 搭档的手机信息状态
 *
 */
@JsonClass(generateAdapter = true)
data class PhoneStatusUpdatePartnerResponse(
    val isScreenLocked: Boolean? = null,
    val isScreenLockedUpdateTime: Long? = null,
    val batteryLevel: Int? = null,
    val isCharging: Boolean? = null,
    val networkType: Int? = null,
    val ssid: String? = null,
)
