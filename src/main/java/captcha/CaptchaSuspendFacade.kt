package captcha

import oss.upload.OssUploadFile

/**
 * 封装挂起验证的对外能力。
 */
object CaptchaSuspendFacade {
  /**
   * Forwards to verification.CaptchaSuspendCore and returns its result unchanged.
   */
  private val gateway: verification.CaptchaSuspendCore = verification.CaptchaSuspendCore

  /**
   * 请求验证码。
   */
  suspend fun requestCaptcha(ibo: OssUploadFile): response.CaptchaResult {
    return gateway.requestCaptcha(ibo)
  }
}
