package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonClass

/**
 * 滑动验证码配置
 *
 * @property enable 启用
 */
@JsonClass(generateAdapter = true)
internal class OnlineConfigSlidingVerificationBean(
    val enable: Boolean = true
)
