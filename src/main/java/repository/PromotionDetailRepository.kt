/*
 * Posts a PromotionDetailRequest to "/promotion/detail" through HttpApiClient. The payload type of
 * the returned BaseResponse is Any, supplied by a ResponseTypeToken.
 */
package repository

import app.renratec.bind.repository.request.PromotionDetailRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object PromotionDetailRepository {
    suspend fun fetchDetail(request: PromotionDetailRequest): BaseResponse<Any> =
        HttpApiClient.execute(
            "/promotion/detail",
            request,
            object : HttpApiClient.ResponseTypeToken<Any>() {}.type,
        )
}
