package captcha

import oss.upload.OssUploadFile

/**
 * 封装挂起验证的对外能力。
 */
object CaptchaSuspendFacade {
  /**
   * Forwards to aliyun.CaptchaSuspendCore and returns its result unchanged.
   */
  private val gateway: aliyun.CaptchaSuspendCore = aliyun.CaptchaSuspendCore

  /**
   * 上传文件。
   */
  suspend fun uploadFile(ibo: OssUploadFile): upload.CaptchaResult {
    return gateway.uploadFile(ibo)
  }
}
