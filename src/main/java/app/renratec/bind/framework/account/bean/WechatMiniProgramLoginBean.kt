package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

/**
 * 微信小程序登录 bean
 */
@JsonClass(generateAdapter = true)
class WechatMiniProgramLoginBean(
  /**
   * 绑定令牌
   */
  val bindToken: String = ""
)
