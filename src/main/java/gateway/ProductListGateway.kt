package gateway

import app.renratec.bind.repository.request.ProductListRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProductListResponse
import datasource.ProductListRepository

/**
 * Forwards the request to ProductListRepository and returns its BaseResponse unchanged, with no
 * filtering here.
 */
object ProductListGateway {
    private val repository = ProductListRepository
    suspend fun fetchProductList(request: ProductListRequest): BaseResponse<ProductListResponse> =
        repository.fetchProductList(request)
}
