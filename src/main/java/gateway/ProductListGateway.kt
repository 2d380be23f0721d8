/*
 * Forwards the request to ProductListApi.fetchProducts and returns its BaseResponse of
 * ProductListResponse unchanged, with no filtering, sorting or caching in this object.
 */
package gateway

import app.renratec.bind.repository.request.ProductListRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProductListResponse
import repository.ProductListApi

object ProductListGateway {
    private val repository = ProductListApi
    suspend fun fetchProductList(request: ProductListRequest): BaseResponse<ProductListResponse> =
        repository.fetchProducts(request)
}
