package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/**
 * 异常提醒设置请求
 * 不带参数
 */
@JsonClass(generateAdapter = true)
class ActivityAlertsSettingsRequest
