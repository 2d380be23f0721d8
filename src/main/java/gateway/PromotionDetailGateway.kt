/*
 * Passes the request to PromotionDetailRepository.fetchDetail and returns a BaseResponse of Any,
 * so the detail has no typed payload at this layer.
 */
package gateway

import app.renratec.bind.repository.request.PromotionDetailRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.PromotionDetailRepository

object PromotionDetailGateway {
    private val repository = PromotionDetailRepository
    suspend fun fetchPromotionDetail(request: PromotionDetailRequest): BaseResponse<Any> =
        repository.fetchDetail(request)
}
