/*
 * Passes the captcha request to CaptchaSendRepository.sendCaptcha and returns its BaseResponse of
 * Any as is, with no typed payload.
 */
package gateway

import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.CaptchaSendRepository

object CaptchaSendGateway {
    private val repository = CaptchaSendRepository
    suspend fun sendCaptcha(request: CaptchaSendRequest): BaseResponse<Any> =
        repository.sendCaptcha(request)
}
