/*
 * Posts a CaptchaSendRequest to "/captcha/send" through HttpApiClient. An anonymous
 * ResponseTypeToken subclass supplies Any as the payload type of the returned BaseResponse.
 */
package repository

import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object CaptchaSendRepository {
    suspend fun sendCaptcha(request: CaptchaSendRequest): BaseResponse<Any> =
        HttpApiClient.execute(
            "/captcha/send",
            request,
            object : HttpApiClient.ResponseTypeToken<Any>() {}.type,
        )
}
