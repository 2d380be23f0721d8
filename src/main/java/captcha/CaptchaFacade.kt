/*
 * Forwards the language setting, reset and captcha start to verification.CaptchaCore, held in
 * gateway. startCaptcha passes both callbacks through unchanged, so they run however CaptchaCore
 * invokes them.
 */
package captcha

import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaErrorIBO
import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaResultIBO
import enums.AppLanguage

object CaptchaFacade {
  private val gateway: verification.CaptchaCore = verification.CaptchaCore

  /**
   * 设置语言。
   */
  fun setLanguage(language: AppLanguage) {
    gateway.setLanguage(language)
  }

  /**
   * 重置。
   */
  fun reset() {
    gateway.reset()
  }

  /**
   * 启动验证码。
   */
  fun startCaptcha(
      onSuccess: (AliyunAuthStartCaptchaResultIBO) -> Unit,
      onError: (AliyunAuthStartCaptchaErrorIBO) -> Unit
  ) {
    gateway.startCaptcha(onSuccess, onError)
  }
}
